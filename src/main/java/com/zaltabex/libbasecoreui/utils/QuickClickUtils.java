package com.zaltabex.libbasecoreui.utils;

/**
 * Drops taps that come too soon after the last accepted one.
 */
public class QuickClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = 0;

    /**
     * True when less than 500 ms passed since the last accepted tap; such a tap is not
     * remembered, so a steady stream of fast taps still lets one through every 500 ms.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
