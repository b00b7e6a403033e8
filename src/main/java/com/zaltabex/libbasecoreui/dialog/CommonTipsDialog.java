/*
 * Builds the dialog entirely in code, with no layout resource: a white rounded column holding the
 * title, the content text and a row of two equal-width buttons. Both public constructors pass
 * through the private one, which creates every view once. The click handlers read the listener
 * fields only when a button is tapped, so the setters work before or after show(). onStart sizes
 * the window each time the dialog is shown.
 */
package com.zaltabex.libbasecoreui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips dialog: a title, an optional content text, and a cancel and a confirm button. A button
 * with no listener set just closes the dialog; a set listener decides itself whether to close it.
 */
public class CommonTipsDialog extends Dialog {
    /**
     * Read at tap time, not at build time; a listener replaces the default dismiss, so it must
     * call dismiss() itself if the dialog should close.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * Title "温馨提示" above the content, with the buttons "取消" and "确定".
     */
    public CommonTipsDialog(Context context, String content) {
        this(context, "温馨提示", content, "取消", "确定");
    }

    /**
     * Only the title text, with the given button texts.
     */
    public CommonTipsDialog(Context context, String title, String cancelText, String confirmText) {
        // A null content makes the private constructor hide the content view, leaving only the
        // title above the buttons.
        this(context, title, null, cancelText, confirmText);
    }

    private CommonTipsDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        // Must run before setContentView, because Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The rounded shape comes from this drawable; the window background is made transparent
        // further down so only these corners show.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setLineSpacing(dp(4), 1f);
        // TextUtils.isEmpty treats null and "" alike, and GONE also removes the view's 12dp top
        // margin from the layout.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        root.addView(tvContent, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(20);
        root.addView(buttons, buttonsParams);

        TextView btnCancel = makeButton(context, cancelText, Color.parseColor("#EEEEEE"), Color.parseColor("#666666"));
        TextView btnConfirm = makeButton(context, confirmText, Color.parseColor("#FF7A2E"), Color.WHITE);
        // Width 0 with weight 1 on both buttons splits the row evenly; the 8dp margins facing each
        // other leave a 16dp gap between them.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, dp(40), 1f);
        cancelParams.rightMargin = dp(8);
        buttons.addView(btnCancel, cancelParams);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, dp(40), 1f);
        confirmParams.leftMargin = dp(8);
        buttons.addView(btnConfirm, confirmParams);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // Window changes come after setContentView, once the window holds this root.
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without this, the default dialog frame would show around the rounded root.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 80% of the screen width, so long texts wrap instead of stretching the dialog.
        Window window = getWindow();
        if (window != null) {
            // For example, a screen 1080 px wide gives a dialog 864 px wide. This runs on every
            // show, so the current display width is used each time.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The corner radius dp(20) is half of the 40dp button height set by the caller, so both ends
     * are fully round.
     */
    private TextView makeButton(Context context, String text, int backgroundColor, int textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(20));
        button.setBackground(background);
        return button;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 12dp at density
     * 2.625 gives 31.5 + 0.5, which becomes 32 px.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
