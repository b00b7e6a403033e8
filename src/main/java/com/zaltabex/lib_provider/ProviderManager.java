package com.zaltabex.lib_provider;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Looks up the modules' providers through ARouter, so callers need no compile-time link to the
 * modules that implement them.
 */
public class ProviderManager {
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
     * Null when the route is not registered.
     */
    public UserModuleProvider getUserModuleProvider() {
        return (UserModuleProvider) ARouter.getInstance().build(USER_MODULE_PROVIDER).navigation();
    }
}
