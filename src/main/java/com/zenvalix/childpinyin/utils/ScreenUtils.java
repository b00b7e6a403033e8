package com.zenvalix.childpinyin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Full screen size in pixels, used to scale the tap zones placed over the background art. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    // The real metrics include the bars, since the lesson screens run full screen.
    private static DisplayMetrics metrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
