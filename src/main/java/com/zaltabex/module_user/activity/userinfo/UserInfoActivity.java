/*
 * Shows the signed-in user's profile and lets them log out or start account deletion. onCreate
 * registers on the default EventBus; initUserInfo then either closes the screen for a logged-out
 * user or asks userViewModel to refetch details with the stored token. The userInfoGetSuccess
 * result and the UPDATE_USER_INFO event both lead to setUserInfo, which redraws from
 * UserInfoUtils. Logout clears the stored login and posts LOGIN_OUT. Deletion goes through up to
 * two confirm dialogs held in the one commonTipsDialog field, and onDestroy dismisses it and
 * unregisters from EventBus.
 */
package com.zaltabex.module_user.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.ThirdLoginInfoEntity;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils;
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel;
import com.zaltabex.module_user.R;
import com.zaltabex.module_user.activity.UserViewModelBaseActivity;
import com.zaltabex.module_user.databinding.ActivityUserInfoBinding;
import com.zaltabex.module_user.model.UserViewModel;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/usermodule/route/USER_INFO_ACTIVITY")
public class UserInfoActivity extends UserViewModelBaseActivity implements View.OnClickListener {
    ActivityUserInfoBinding binding;

    /**
     * Returned by setBaseViewModel, so the base class receives the same instance whose LiveData
     * this screen observes.
     */
    private final UserViewModel userViewModel = new UserViewModel();

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered here and unregistered in onDestroy; the event method below only receives
        // posts between these two points.
        EventBus.getDefault().register(this);

        initUserInfo();
        setOnClick();
        // Attached after initUserInfo has already started the request, but LiveData delivers a
        // value set earlier once the activity is active, so a fast response is not lost.
        userViewModel.userInfoGetSuccess.observe(this, new Observer<UserInfoEntity>() {
            @Override
            public void onChanged(UserInfoEntity userInfoEntity) {
                setUserInfo();
            }
        });
    }

    private void initUserInfo() {
        if (UserInfoUtils.getInstance().isLogin()) {
            binding.btnLoginOut.setVisibility(View.VISIBLE);
            binding.btnDeleteUser.setVisibility(View.VISIBLE);
            // With a non-empty token the screen is redrawn from a fresh fetch through the observer
            // in onCreate; with an empty one it falls back to what UserInfoUtils already holds.
            if (!TextUtils.isEmpty(UserInfoUtils.getInstance().getUserInfoEntity().getToken())) {
                userViewModel.getUserInfo(UserInfoActivity.this, UserInfoUtils.getInstance().getUserInfoEntity().getToken());
            } else {
                this.setUserInfo();
            }
        } else {
            binding.btnLoginOut.setVisibility(View.GONE);
            binding.btnDeleteUser.setVisibility(View.GONE);
            // A logged-out user has nothing to show here, so the screen closes right away.
            finish();
        }

    }

    private void setOnClick() {
        binding.btnDeleteUser.setOnClickListener(this);
        binding.btnLoginOut.setOnClickListener(this);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showVipLevel(int vipTypeId) {
        binding.tvVipLevel.setText(UserInfoUtils.getInstance().getVipNameByType());
        binding.tvVipDay.setText(UserInfoUtils.getInstance().getShowVipDaysByType());
    }

    /**
     * Runs on the main thread because it touches views and finishes the activity. LOGIN_OUT and
     * DELETE_USER both close the screen, so the LOGIN_OUT this screen posts during logout reaches
     * it too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventEntity event) {
        if (event.getCode() == EventBusConstants.LOGIN_OUT) {
            this.finish();
        }
        if (event.getCode() == EventBusConstants.DELETE_USER) {
            this.finish();
        }
        if (event.getCode() == EventBusConstants.UPDATE_USER_INFO) {
            this.setUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteUser) {
            // Covers the case where the login was cleared elsewhere while this screen stayed open.
            if (!UserInfoUtils.getInstance().isLogin()) {
                return;
            }
            showDeleteUserTipsDialog();
        } else if (v.getId() == R.id.btnLoginOut) {
            showLoadingDialog("正在退出登录...");
            // After a fixed 1000 ms with the loading dialog shown, the stored login is cleared
            // before LOGIN_OUT is posted, so subscribers reacting to the event already see a
            // logged-out state.
            binding.btnLoginOut.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoUtils.getInstance().clearLoginInfo();
                    hideLoadingDialog();
                    EventBus.getDefault().post(new EventEntity(EventBusConstants.LOGIN_OUT, null));
                    finish();
                }
            }, 1000);
        }
    }

    //展示删除用户的弹窗
    private CommonTipsDialog commonTipsDialog;

    private void showDeleteUserTipsDialog() {
        // Any dialog already showing is dismissed first, because the single commonTipsDialog field
        // can track only one dialog at a time.
        hideCommTipDialog();
        String content = "1、账号注销不是退出登录，注销后不可恢复。" +
                "\n2、当您选择注销账号时，您的所有私有数据包括会员权限将清除，不可恢复。" +
                "\n3、因您注销账号造成的会员权益及其他损失，由用户个人承担。";
        commonTipsDialog = new CommonTipsDialog(this, content);
        commonTipsDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommTipDialog();
            }
        });
        commonTipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone-number account goes straight to the deletion route. Otherwise a
                // non-empty third-party login list opens the verification dialog, and an empty or
                // null list only shows a toast.
                hideCommTipDialog();
                //说明是手机号登陆的，直接注销
                if (UserInfoUtils.getInstance().isPhoneNum()) {
                    ARouter.getInstance().build("/usermodule/route/USER_DELETE_ACCOUNT").navigation();
                } else {
                    //判断一下当前账号是否绑定微信，如果绑定且长度大于0，需要微信认证删除
                    List<ThirdLoginInfoEntity> loginList = UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getLogin_list();
                    if (loginList != null && loginList.size() > 0) {
                        showWxLogOutDialog();
                    } else {
                        showToast("账号异常，请联系客服进行注销！");
                    }
                }
            }
        });
        commonTipsDialog.show();
    }

    //展示微信注销账号的弹窗
    private void showWxLogOutDialog() {
        // The first dialog's confirm handler has already cleared the field, so this call does
        // nothing there but keeps the one-dialog rule for other callers.
        hideCommTipDialog();
        String title = "因您正在注销微信登录账号信息，需要再次验证您的微信身份信息，验证成功后将清除微信登录账号数据";
        String cancelText = "取消";
        String confirmText = "微信验证";
        commonTipsDialog = new CommonTipsDialog(this, title, cancelText, confirmText);
        commonTipsDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommTipDialog();
            }
        });
        commonTipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommTipDialog();
                userViewModel.verificationWxToLogOut(UserInfoActivity.this);
            }
        });
        commonTipsDialog.show();
    }

    /**
     * Nulls the field after dismissing so a repeated call, such as the one in onDestroy, does
     * nothing.
     */
    private void hideCommTipDialog() {
        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
            commonTipsDialog = null;
        }
    }

    /**
     * Reached from the fetch observer, the UPDATE_USER_INFO event and the empty-token path. With
     * SwitchKeyUtils.getPayStatus() false, the name and share id still display but both VIP rows
     * are hidden.
     */
    private void setUserInfo() {
        if (UserInfoUtils.getInstance().isLogin()) {
            if (UserInfoUtils.getInstance().getUserInfoEntity() != null) {
                binding.tvUserName.setText(UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getUser_name());
                showVipLevel(UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getVip_info().getVip_type());
                if (SwitchKeyUtils.getPayStatus()) {
                    binding.vipDayContainer.setVisibility(View.VISIBLE);
                    binding.vipLevelContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.vipDayContainer.setVisibility(View.GONE);
                    binding.vipLevelContainer.setVisibility(View.GONE);
                }
                binding.tvShardId.setText(UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getShare_id());
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started for third-party sign-in must be forwarded to UMShareAPI
        // so it can complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open tips dialog so it does not outlive the activity window.
        hideCommTipDialog();
        EventBus.getDefault().unregister(this);
    }
}
