package com.zenvalix.childpinyin.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Creates the tap zones that sit over the background art. Positions and sizes are given in the
 * pixels of a reference image (refW x refH) and scaled to the screen size passed in.
 */
public class ButtonUtils {

    /**
     * Adds a faintly shaded button with the given id to parent and returns it, so the zone shows
     * over the placeholder art. The first argument is
     * the caller's field, still null at every call; the new button replaces it. No listener is
     * set here.
     */
    public static Button createButton(Button button, RelativeLayout parent, Context context, int id,
                                      int refW, int refH, double x, double y, double w, double h,
                                      int screenW, int screenH) {
        button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(0x55FFFFFF);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (w * screenW / refW), (int) (h * screenH / refH));
        params.leftMargin = (int) (x * screenW / refW);
        params.topMargin = (int) (y * screenH / refH);
        parent.addView(button, params);
        return button;
    }
}
