/*
 * Both public checks call isInstalled with a fixed package name. isInstalled scans the whole
 * installed-package list for an exact name match.
 */
package com.zaltabex.libbasecoreui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Checks whether the payment client apps are installed, by looking through the installed-app
 * list (the privacy texts name this use of it).
 */
public class CommonUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details; only packageName is compared. A null list
        // counts as not installed.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages == null) {
            return false;
        }
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
