package com.zaltabex.libbasecoreui.baseswitch;

/**
 * Stand-in for the switch-key service (the server that tells each app and channel whether its
 * ads and payment are switched on). That server is not rebuilt: this answers, for every app and
 * channel, pay on and ad on, in the service's JSON form. SwitchKeyUtils does the rest.
 */
public class SwitchKeyService {

    /**
     * Answer of the service for one app build: {"code":200,"msg":...,"data":{"ad_status":..,
     * "pay_status":..}}.
     */
    public static String requestSwitchKeys(String applicationId, String channel, int versionCode) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ad_status\":true,\"pay_status\":true}}";
    }
}
