package com.zaltabex.lib_ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK (splash, interstitial and banner ads from the ad network). The ad SDK
 * and its servers are not rebuilt: this keeps the config and shows no ad. The splash request
 * tells its listener to go on at once; interstitial and banner requests are only recorded and
 * logged.
 */
public class AdShowUtils {
    private static final String TAG = "AdShowUtils";
    private static final AdShowUtils INSTANCE = new AdShowUtils();

    private final List<String> requests = new ArrayList<>();
    private AdConfig adConfig;
    private boolean debug;

    public static AdShowUtils getInstance() {
        return INSTANCE;
    }

    public void initAdConfig(Context context, boolean debug, AdConfig adConfig) {
        this.debug = debug;
        this.adConfig = adConfig;
        record("init appId=" + adConfig.getAdAppId() + " debug=" + debug);
    }

    public AdConfig getAdConfig() {
        return adConfig;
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

    /**
     * The ad requests made so far, oldest first.
     */
    public List<String> getRequests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    private void record(String request) {
        requests.add(request);
        Log.i(TAG, "no ad shown (stand-in): " + request + (debug ? " [debug]" : ""));
    }

    public interface SplashAdListener {
        void jumpToMainScene();
    }

    public static class AdConfigBuilder {
        private String adAppId;
        private String splashId;
        private String bannerId;
        private String interactionExpressId;

        public AdConfigBuilder setAdAppId(String adAppId) {
            this.adAppId = adAppId;
            return this;
        }

        public AdConfigBuilder setSplashId(String splashId) {
            this.splashId = splashId;
            return this;
        }

        public AdConfigBuilder setBannerId(String bannerId) {
            this.bannerId = bannerId;
            return this;
        }

        public AdConfigBuilder setInteractionExpressId(String interactionExpressId) {
            this.interactionExpressId = interactionExpressId;
            return this;
        }

        public AdConfig builder() {
            return new AdConfig(adAppId, splashId, bannerId, interactionExpressId);
        }
    }
}
