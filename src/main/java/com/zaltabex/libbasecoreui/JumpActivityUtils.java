package com.zaltabex.libbasecoreui;

import android.app.Activity;
import android.content.Intent;

public class JumpActivityUtils {

    /**
     * Opens cls with the int extra "type", which the opened screen reads.
     */
    public static void goNormalActivity(Activity activity, Class<?> cls, int type) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
