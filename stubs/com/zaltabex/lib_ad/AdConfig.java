package com.zaltabex.lib_ad;

/**
 * Stand-in for the ad SDK's configuration (the ad SDK is not rebuilt here, see AdShowUtils): the
 * app and placement ids given by AdShowUtils.AdConfigBuilder.
 */
public class AdConfig {
    private final String adAppId;
    private final String splashId;
    private final String bannerId;
    private final String interactionExpressId;

    AdConfig(String adAppId, String splashId, String bannerId, String interactionExpressId) {
        this.adAppId = adAppId;
        this.splashId = splashId;
        this.bannerId = bannerId;
        this.interactionExpressId = interactionExpressId;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashId() {
        return splashId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInteractionExpressId() {
        return interactionExpressId;
    }
}
