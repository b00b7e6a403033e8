/*
 * Runs the launch screen. If MMKV has no stored privacy agreement, it shows an agreement dialog
 * that must be answered. Refusing closes the screen. Accepting initialises third-party SDKs and
 * sets showWelcom. Next it fetches the remote switches and either shows a splash ad or moves on.
 * It also moves on when the fetch fails. goMain then opens WelcomeActivity after a fresh
 * acceptance, and MainActivity otherwise.
 */
package com.zenvalix.childpinyin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zaltabex.lib_ad.AdShowUtils;
import com.zaltabex.libbasecoreui.BaseApplication;
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils;
import com.zaltabex.libbasecoreui.constants.AppConfigInfo;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyDialogBuilder;
import com.zaltabex.libbasecoreui.utils.PrivacyDialogConfig;
import com.zaltabex.libbasecoreui.widget.PrivacyAgreementDialog;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Set only when the agreement is accepted during this launch; goMain reads it to choose the
     * welcome screen over the home screen.
     */
    private boolean showWelcom = false;
    /**
     * Container the splash ad is drawn into.
     */
    private FrameLayout layoutAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        /*===================================初始化UI===================================*/
        setContentView(R.layout.activity_splashactivity);
        layoutAd = findViewById(R.id.splash_container);
        /*===================================初始化数据===================================*/
        showDialog();
    }

    /**
     * 显示隐私政策弹窗
     */
    private void showDialog() {
        // 获取用户协议状态，只有当用户同意后才进行一下操作
        boolean privacytStatus = MmkvUtils.get(ConfigConstants.MMKVKEY.privacyDialogIsShow.name(), false);
        // An agreement already stored in MMKV skips the dialog and goes straight to the switch
        // fetch.
        if(privacytStatus){
            getSwitchKey();
        }else{
            PrivacyAgreementDialog privacyAgreementDialog = PrivacyDialogBuilder.create(this)
                    .setCancelName("取消")
                    .setConfirmName("同意")
                    .setDialogTitle("用户隐私协议")
                    .setReplayCompanyName(AppConfigInfo.APP_COMPANY)
                    .setReplayAppName(AppConfigInfo.APP_NAME)
                    .setCustomJump(false)
                    .setPrivacyDialogListener(new PrivacyDialogConfig.PrivacyDialogListener() {
                        @Override
                        public void cancel() {
                            finish();// 用户拒绝隐私协议，关闭APP
                        }

                        @Override
                        public void confirm() {
                            // 用户同意隐私协议，进行sdk的初始化
                            showWelcom = true;
                            BaseApplication.getApplication().initThirdSdk();
                            getSwitchKey();
                        }

                        @Override
                        public void clickAgreementText() {

                        }

                        @Override
                        public void clickPrivacyText() {

                        }
                    })
                    .build();
            // Not cancelable, so back or outside taps cannot close it without a choice.
            privacyAgreementDialog.setCancelable(false);
            privacyAgreementDialog.show();
        }

    }

    /**
     * 获取开关
     */
    private void getSwitchKey() {
        SwitchKeyUtils.getSwitchKey(new BaseCallBackListener<String>() {
            @Override
            public void onHandlerStart() {

            }

            @Override
            public void onSuccess(String data) {
                // With ads switched on, navigation waits for the ad's jumpToMainScene callback
                // instead of running at once.
                if(SwitchKeyUtils.getAdStatus()){
                    AdShowUtils.getInstance().loadSplashAd(SplashActivity.this, layoutAd, new AdShowUtils.SplashAdListener() {
                        @Override
                        public void jumpToMainScene() {
                            goMain();
                        }
                    });
                } else {
                    goMain();
                }
            }

            @Override
            public void onFailed(String msg) {
                goMain();
            }
        });
    }

    private void goMain() {
        // Both branches finish this screen, so back from the next screen does not return here.
        // Only the route to the home screen uses the fade transition.
        if (showWelcom) {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            finish();
        }else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
