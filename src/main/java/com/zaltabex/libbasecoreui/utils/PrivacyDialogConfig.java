package com.zaltabex.libbasecoreui.utils;

/**
 * Settings of the privacy dialog, filled by PrivacyDialogBuilder.
 */
public class PrivacyDialogConfig {
    public String dialogTitle = "用户隐私协议";
    public String cancelName = "取消";
    public String confirmName = "同意";
    public String companyName = "";
    public String appName = "";
    // true: the listener's click* methods handle the two links; false: the dialog opens the texts
    public boolean customJump = false;
    public PrivacyDialogListener privacyDialogListener;

    public interface PrivacyDialogListener {
        void cancel();

        void confirm();

        void clickAgreementText();

        void clickPrivacyText();
    }
}
