package com.zaltabex.lib_provider;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Looks up the modules' providers through ARouter, so callers need no compile-time link to the
 * modules that implement them.
 */
public class ProviderManager {
    private static final String TAG = "ProviderManager";
    public static final String USER_MODULE_PROVIDER = "/usermodule/provider/USER_MODULE_PROVIDER";

    private static volatile ProviderManager instance;

    private ProviderManager() {
    }

    public static ProviderManager getInstance() {
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when the route is not registered, or when ARouter is not initialised yet (it is set up
     * with the user module, after privacy consent).
     */
    public UserModuleProvider getUserModuleProvider() {
        try {
            return (UserModuleProvider) ARouter.getInstance().build(USER_MODULE_PROVIDER).navigation();
        } catch (RuntimeException e) {
            Log.w(TAG, "user module provider not available: " + e.getMessage());
            return null;
        }
    }
}
