package com.zaltabex.lib_ad;

/**
 * Stand-in for the ad SDK's configuration (the ad SDK is not rebuilt here, see AdShowUtils): the
 * app id given by AdShowUtils.AdConfigBuilder.
 */
public class AdConfig {
    private final String adAppId;

    AdConfig(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getAdAppId() {
        return adAppId;
    }
}
