package com.zenvalix.childpinyin.utils;

import android.content.Context;
import android.widget.Toast;

/** The colouring screen's toast (not the utilcode ToastUtils). */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
