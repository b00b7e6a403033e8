// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), which is not served here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * No third-party authorization can run in this build: asking for a platform's user info reports
 * an error to the listener, and activity results have no authorization to finish, so they are
 * only logged.
 */
public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    /** The action code the SDK reports for fetching a platform's user info. */
    public static final int ACTION_GET_PROFILE = 2;

    private static volatile UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            synchronized (UMShareAPI.class) {
                if (instance == null) {
                    instance = new UMShareAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the user's info on the platform after authorization. Here it always ends in
     * onError, since the platform's SDK is absent.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE,
                new Throwable("third-party authorization is not available in this build"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode
                + ": no authorization pending");
    }
}
