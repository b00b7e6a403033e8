// Replacement for CBDialogBuilder (served by no registry here): only the members this app calls.
package com.zhl.cbdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Builds a progress dialog: a spinner, a message and, if asked, a cancel button. */
public class CBDialogBuilder {
    /** The progress style, the only style there is here. */
    public static final int DIALOG_STYLE_PROGRESS = 1;
    /** The dialog sits at the bottom and slides in from there. */
    public static final int DIALOG_ANIM_SLID_BOTTOM = 1;

    private final Context context;
    private final float dimAmount;
    private boolean showCancelButton;
    private String message;
    private int animation;
    private int outTimeSeconds;
    private onProgressOutTimeListener outTimeListener;
    private boolean timeOutLimit;

    /** dimAmount darkens the screen behind the dialog, 0 (none) to 1 (black). */
    public CBDialogBuilder(Context context, int style, float dimAmount) {
        this.context = context;
        this.dimAmount = dimAmount;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        showCancelButton = show;
        return this;
    }

    public CBDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CBDialogBuilder setDialogAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    /** listener is called once the dialog has been showing for seconds, if the limit is on. */
    public CBDialogBuilder setOnProgressOutTimeListener(int seconds, onProgressOutTimeListener listener) {
        outTimeSeconds = seconds;
        outTimeListener = listener;
        return this;
    }

    public CBDialogBuilder setProgressTimeOutLimit(boolean limit) {
        timeOutLimit = limit;
        return this;
    }

    public Dialog create() {
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        final TextView messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        messageView.setText(message);
        layout.addView(messageView);
        if (showCancelButton) {
            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(cancel);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(dimAmount);
        if (animation == DIALOG_ANIM_SLID_BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        if (timeOutLimit && outTimeListener != null) {
            messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        outTimeListener.onProgressOutTime(dialog, messageView);
                    }
                }
            }, outTimeSeconds * 1000L);
        }
        return dialog;
    }

    public interface onProgressOutTimeListener {
        void onProgressOutTime(Dialog dialog, TextView tv);
    }
}
