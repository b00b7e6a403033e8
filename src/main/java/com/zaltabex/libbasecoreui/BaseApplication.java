package com.zaltabex.libbasecoreui;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;

/**
 * Application base of the library. Every start runs initNormalSdk(); initThirdSdk() runs only
 * once the user has agreed to the privacy dialog (at start when the consent is stored, otherwise
 * from the dialog's confirm).
 */
public abstract class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initNormalSdk();
        // Consent given on an earlier launch: the third-party SDKs start right away.
        if (MmkvUtils.get(ConfigConstants.MMKVKEY.privacyDialogIsShow.name(), false)) {
            initThirdSdk();
        }
    }

    /**
     * Whether this is a debug build.
     */
    public abstract boolean appIsDebug();

    /**
     * Setup that needs no consent: the utility library. The router starts with the user module,
     * after consent, once its routes are registered.
     */
    public void initNormalSdk() {
        Utils.init(this);
    }

    /**
     * Setup of the third-party SDKs, allowed only after privacy consent. Subclasses add their SDKs
     * after calling super.
     */
    public void initThirdSdk() {
        Log.i(TAG, "privacy consent given, starting third-party SDKs");
    }

    /**
     * The distribution channel of this build.
     */
    public abstract String getChannel();
}
