/*
 * Stores one boolean in the private user_info preferences under the key resource.
 */
package com.zenvalix.childpinyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers whether the resource pack has been extracted, so later launches skip the download. */
public class UserInfoUtil {
    private static final String PREFS = "user_info";
    private static final String KEY_RESOURCE = "resource";

    public static boolean getResource(Context context) {
        // A fresh install with no stored value reads as false.
        return prefs(context).getBoolean(KEY_RESOURCE, false);
    }

    public static void setResource(Context context, boolean extracted) {
        // apply writes to disk in the background and does not report failure.
        prefs(context).edit().putBoolean(KEY_RESOURCE, extracted).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
