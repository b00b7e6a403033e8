package com.zaltabex.libbasecoreui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltabex.libbasecoreui.BaseApplication;

/**
 * Key-value store of the library. MMKV's native code runs only on Android devices, so the values
 * are kept in the application's SharedPreferences instead. Supported types: Boolean and String.
 */
public class MmkvUtils {
    private static final String PREFS_NAME = "base_core_kv";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key, or defaultValue when nothing is stored. The type of defaultValue
     * picks the type that is read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue == null) {
            return (T) sp.getAll().get(key);
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        }
        throw new IllegalArgumentException("Unsupported type: " + defaultValue.getClass().getName());
    }

    /**
     * Stores value under key. A null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
