package com.zenvalix.childpinyin.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {

    /** 全屏显示: hides the status bar. Called before setContentView. */
    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
