package com.zaltabex.libbasecoreui.constants;

/**
 * The app's build values. The application writes them at start (initNormalSdk), the library
 * reads them.
 */
public class AppConfigInfo {
    public static String APPLICATION_ID = "";
    public static String APP_COMPANY = "";
    public static String APP_NAME = "";
    public static String CHANNEL = "";
    public static boolean APP_DEBUG = false;
    public static int VERSION_CODE = 0;
}
