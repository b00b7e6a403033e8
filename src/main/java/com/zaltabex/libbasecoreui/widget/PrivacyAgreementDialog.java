/*
 * Shows a consent dialog built from a PrivacyDialogConfig. The constructor inflates the layout and
 * wires every view once, and onStart sizes the window each time the dialog starts. Each link text
 * either calls the listener or opens PrivacyWebActivity with the matching ProtocolType, chosen by
 * config.customJump at tap time. Cancel and confirm both dismiss the dialog first and then call
 * the listener.
 */
package com.zaltabex.libbasecoreui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.ui.PrivacyWebActivity;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyDialogConfig;
import com.zenvalix.childpinyin.childpinyin.R;

/**
 * Privacy consent dialog: a short text naming the app and company, links to the user agreement
 * and the privacy policy, and cancel/confirm. Confirm stores the consent before telling the
 * listener, so later launches skip the dialog.
 */
public class PrivacyAgreementDialog extends Dialog {
    private final Context context;
    private final PrivacyDialogConfig config;

    public PrivacyAgreementDialog(Context context, PrivacyDialogConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        // The no-title feature must be requested before setContentView; Android throws an
        // AndroidRuntimeException if features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView depends on this layout being set first, because the dialog's findViewById
        // searches its content view.
        setContentView(R.layout.dialog_privacy_agreement);
        initView();
    }

    private void initView() {
        TextView title = findViewById(R.id.privacyDialogTitle);
        TextView content = findViewById(R.id.privacyDialogContent);
        TextView agreement = findViewById(R.id.privacyDialogAgreement);
        TextView privacy = findViewById(R.id.privacyDialogPrivacy);
        TextView cancel = findViewById(R.id.privacyDialogCancel);
        TextView confirm = findViewById(R.id.privacyDialogConfirm);

        title.setText(config.dialogTitle);
        // The text is built once from the config, so changing appName, companyName or the button
        // names later doesn't reach a dialog that is already built. For example, appName "A" and
        // companyName "B" give a text beginning 感谢您使用A！B非常重视; empty names just leave nothing
        // between the fixed parts.
        content.setText("感谢您使用" + config.appName + "！" + config.companyName
                + "非常重视您的个人信息和隐私保护。请您在使用前仔细阅读《用户协议》和《隐私政策》，"
                + "了解我们收集、使用和保护您个人信息的方式。点击“" + config.confirmName
                + "”即表示您已阅读并同意上述协议；点击“" + config.cancelName + "”将退出应用。");
        cancel.setText(config.cancelName);
        confirm.setText(config.confirmName);

        agreement.setOnClickListener(v -> {
            // With customJump on but no listener set, tapping the link does nothing.
            if (config.customJump) {
                if (config.privacyDialogListener != null) {
                    config.privacyDialogListener.clickAgreementText();
                }
            } else {
                PrivacyWebActivity.start(context, PrivacyConstantsUtils.ProtocolType.USER_AGREEMENT);
            }
        });
        privacy.setOnClickListener(v -> {
            if (config.customJump) {
                if (config.privacyDialogListener != null) {
                    config.privacyDialogListener.clickPrivacyText();
                }
            } else {
                PrivacyWebActivity.start(context, PrivacyConstantsUtils.ProtocolType.PRIVACY);
            }
        });
        // The dialog is dismissed before the listener runs, so whatever the listener does happens
        // with the dialog already gone.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (config.privacyDialogListener != null) {
                config.privacyDialogListener.cancel();
            }
        });
        confirm.setOnClickListener(v -> {
            // The consent is kept, so the next start skips this dialog and starts the SDKs itself.
            MmkvUtils.put(ConfigConstants.MMKVKEY.privacyDialogIsShow.name(), true);
            dismiss();
            if (config.privacyDialogListener != null) {
                config.privacyDialogListener.confirm();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // 85% of the screen width, at most 420dp (the app runs in landscape).
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, a 2400 px wide screen at density 3 gives 2040 px at 85% against a 1260
            // px cap, so the window is 1260 px wide. A 400 px screen at density 1 gives 340 px,
            // which is under the 420 px cap and is used as is.
            int width = (int) Math.min(metrics.widthPixels * 0.85f, 420 * metrics.density);
            // Replaces the default dialog window background, so only what the layout draws itself
            // is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only the width is fixed; the height follows the content. Because this runs in
            // onStart, the size is applied again on every show.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
