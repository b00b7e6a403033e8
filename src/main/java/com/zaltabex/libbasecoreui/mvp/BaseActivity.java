package com.zaltabex.libbasecoreui.mvp;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltabex.libbasecoreui.constants.AppConfigInfo;

/**
 * Base of the app's screens. Subclasses set their own content view.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Looks for a newer version of the app. The app-store update service is not rebuilt here, so
     * no newer version is ever known: this only logs that and keeps the current one.
     */
    protected void checkAppUpdate() {
        Log.i(TAG, "update check: no newer version known, keeping version " + AppConfigInfo.VERSION_CODE);
    }
}
