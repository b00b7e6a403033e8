// Stand-in for the ad SDK (splash, interstitial and banner ads from the ad network), which is not rebuilt here.
package com.zaltabex.lib_ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Shows no ad. The splash request tells its listener to go on at once; interstitial and banner
 * requests are only logged.
 */
public class AdShowUtils {
    private static final String TAG = "AdShowUtils";
    private static final AdShowUtils INSTANCE = new AdShowUtils();

    private boolean debug;

    public static AdShowUtils getInstance() {
        return INSTANCE;
    }

    public void initAdConfig(Context context, boolean debug, AdConfig adConfig) {
        this.debug = debug;
        record("init appId=" + adConfig.getAdAppId() + " debug=" + debug);
    }

    /**
     * No splash ad is shown: the listener goes on to the next screen right away (on the main
     * thread), as the SDK does after an ad is closed, skipped or fails.
     */
    public void loadSplashAd(Activity activity, FrameLayout container, SplashAdListener listener) {
        record("splash " + activity.getClass().getSimpleName());
        new Handler(Looper.getMainLooper()).post(listener::jumpToMainScene);
    }

    public void loadInteractionAd(boolean show, boolean adSwitch, boolean isVip, Activity activity, String tag) {
        record("interaction " + tag + " show=" + show + " adSwitch=" + adSwitch + " isVip=" + isVip);
    }

    public void loadBannerAd(Activity activity, String tag, FrameLayout container) {
        record("banner " + tag);
    }

    private void record(String request) {
        Log.i(TAG, "no ad shown (stand-in): " + request + (debug ? " [debug]" : ""));
    }

    public interface SplashAdListener {
        void jumpToMainScene();
    }

    /**
     * Only the app id is kept: no ad is shown, so the placement ids are not used.
     */
    public static class AdConfigBuilder {
        private String adAppId;

        public AdConfigBuilder setAdAppId(String adAppId) {
            this.adAppId = adAppId;
            return this;
        }

        public AdConfigBuilder setSplashId(String splashId) {
            return this;
        }

        public AdConfigBuilder setBannerId(String bannerId) {
            return this;
        }

        public AdConfigBuilder setInteractionExpressId(String interactionExpressId) {
            return this;
        }

        public AdConfig builder() {
            return new AdConfig(adAppId);
        }
    }
}
