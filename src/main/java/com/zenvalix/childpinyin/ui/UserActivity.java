/*
 * Personal-center screen with entries for VIP, feedback, cache clearing, privacy policy and about,
 * plus an optional banner ad. initView binds the entries to onClick, and onResume re-reads the pay
 * and ad switches each time the screen comes back to the foreground. Cache clearing runs through
 * mHandler, which shows a loading dialog at once and a completion toast two seconds later.
 */
package com.zenvalix.childpinyin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltabex.lib_ad.AdShowUtils;
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.ui.PrivacyWebActivity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;
import com.zenvalix.childpinyin.utils.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 功能：个人中心
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserActivity";
    private FrameLayout adview;
    private LinearLayout llVip;
    /**
     * tv_vip is the clickable entry, while llVip is the container that onResume may hide.
     */
    private TextView tv_vip;
    private TextView tv_huancun;
    private TextView tv_women;
    private TextView tv_yinsi;

    private ImageView back;

    //进度条
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_user);
        initView();
    }

    /**
     * 描述：初始化UI
     */
    private void initView() {
        adview = findViewById(R.id.layout_ad);
        tv_vip = findViewById(R.id.center_vip);
        llVip = findViewById(R.id.llVip);
        TextView tv_yijian = findViewById(R.id.center_yijian);
        tv_huancun = findViewById(R.id.center_huancun);
        tv_yinsi = findViewById(R.id.center_yinsi);
        tv_women = findViewById(R.id.center_women);
        tv_vip.setOnClickListener(this);
        tv_yijian.setOnClickListener(this);
        tv_huancun.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        // The dialog is created once here and reused by both handler messages, so it exists before
        // clean can run; clean is only reachable through a click registered in this method.
        promptDialog = new PromptDialog(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once hidden, this class never shows the block again, even if the pay switch turns on
        // later for the same activity instance.
        if(!SwitchKeyUtils.getPayStatus()){
            llVip.setVisibility(View.GONE);
        }
        // This is re-checked on every resume, so a non-VIP user triggers a fresh loadBannerAd call
        // each time the screen returns, and a user who has become VIP triggers none.
        if(SwitchKeyUtils.getAdStatus()&&!UserInfoUtils.getInstance().isVip()) {
            AdShowUtils.getInstance().loadBannerAd(this, "UserActivity", adview);
        }
    }

    /**
     * 描述：控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_vip:
                goPayActivity();
                break;
            case R.id.center_women:
                enterActivity(AboutActivity.class, 0);
                break;
            case R.id.center_yijian:
                enterActivity(FankuiActivity.class, 0);
                break;
            case R.id.center_yinsi:
                // Opens the shared privacy page through its static starter, using the privacy
                // protocol type.
                PrivacyWebActivity.start(this, PrivacyConstantsUtils.ProtocolType.PRIVACY);
                break;
            case R.id.center_huancun:
                clean();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    //去付费页面
    public void goPayActivity() {
        // Routes the same way as the shop buttons in the unit screens: the VIP route when logged
        // in, the login route otherwise.
        if(UserInfoUtils.getInstance().isLogin()){
            ARouter.getInstance()
                    .build("/usermodule/route/USER_OPEN_VIP_ACTIVITY")
                    .navigation();
        }else {
            ARouter.getInstance()
                    .build("/usermodule/route/USER_LOGIN")
                    .navigation();
        }
    }

    /**
     * General launcher that passes position as the "flag" extra; both callers in onClick pass 0.
     */
    public void enterActivity(Class cls, int position) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("flag", position);
        startActivity(intent);
    }

    /**
     * The no-argument constructor binds the handler to the Looper of the thread creating the
     * activity, so handleMessage runs there and can update the dialog and show a toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 opens the loading dialog and message 2 closes it and reports completion;
            // any other code is ignored.
            switch (msg.what) {
                case 1:
                    promptDialog.showLoading("清理中...");
                    break;
                case 2:
                    promptDialog.dismiss();
                    ToastUtil.showToast(UserActivity.this, "清理完成!");
                    break;
            }
        }
    };

    /**
     * 描述：显示清理进度，两秒后提示完成
     */
    private void clean() {
        // Message 1 is handled at once and message 2 is queued for 2000 ms later, so the dialog
        // stays up about two seconds; a second click before then queues another pair.
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessageDelayed(2, 2000);
    }
}
