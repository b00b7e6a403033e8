package com.zaltabex.libbasecoreui.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the protocol pages are written from. The application fills them at start.
 */
public class PrivacyConstantsUtils {
    public static String appName = "";
    public static String companyName = "";
    // what the VIP membership gives
    public static String vipContent = "";
    // how the VIP membership is bought and renewed
    public static String vipDesc = "";
    // one text per permission the app asks for
    public static List<String> permissionDescData = new ArrayList<>();

    public enum ProtocolType {
        // privacy policy
        PRIVACY,
        // VIP purchase agreement
        BUY_PROTOCOL,
        // user agreement
        USER_AGREEMENT
    }
}
