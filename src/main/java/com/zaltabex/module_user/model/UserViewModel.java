package com.zaltabex.module_user.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.ThirdLoginInfoEntity;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.lib_data.entity.goods.GoodsEntity;
import com.zaltabex.lib_data.entity.goods.SignStatusEntity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel;
import com.zaltabex.libbasecoreui.viewmodel.data.OtherCodeData;
import com.zaltabex.module_user.api.UserApi;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * User info, the goods list and the subscription flow for the account and VIP screens. The
 * service answers arrive on the main thread, so values are set directly.
 */
public class UserViewModel extends BaseViewModel {
    /** otherStatusData code for a completed payment. */
    public static final int CODE_PAY_SUCCESS = 2;

    /** Fresh user info, already saved through UserInfoUtils. */
    public final MutableLiveData<UserInfoEntity> userInfoGetSuccess = new MutableLiveData<>();
    /** The memberships on sale; never set to an empty list. */
    public final MutableLiveData<List<GoodsEntity>> goodsList = new MutableLiveData<>();
    /** Payment status; CODE_PAY_SUCCESS once a payment is done. */
    public final MutableLiveData<OtherCodeData> otherStatusData = new MutableLiveData<>();
    /** The billing server's answer to the latest subscription query. */
    public final MutableLiveData<SignStatusEntity> signStatus = new MutableLiveData<>();

    /**
     * Fetches the user's info with the token, saves it, then posts it to userInfoGetSuccess.
     * A failure shows its message and keeps the stored info.
     */
    public void getUserInfo(Activity activity, String token) {
        UserApi.getInstance().getUserInfo(token, new UserApi.Callback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                UserInfoUtils.getInstance().saveUserInfoEntity(data);
                userInfoGetSuccess.setValue(data);
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * A WeChat account is deleted only after WeChat confirms it is the same user: the open id
     * returned by the authorization must be one of the account's bound logins. Then the login is
     * cleared and DELETE_USER is posted.
     */
    public void verificationWxToLogOut(Activity activity) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showLoading("正在验证微信...");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                hideLoading();
                String openId = data == null ? null : data.get("openid");
                if (isBoundWeChat(openId)) {
                    UserInfoUtils.getInstance().clearLoginInfo();
                    EventBus.getDefault().post(new EventEntity(EventBusConstants.DELETE_USER, null));
                    showToast("账号已注销");
                } else {
                    showToast("微信账号与当前账号不一致");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                hideLoading();
                showToast("微信验证失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideLoading();
                showToast("已取消微信验证");
            }
        });
    }

    private boolean isBoundWeChat(String openId) {
        UserInfoEntity entity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (TextUtils.isEmpty(openId) || entity == null || entity.getUserInfo() == null
                || entity.getUserInfo().getLogin_list() == null) {
            return false;
        }
        for (ThirdLoginInfoEntity login : entity.getUserInfo().getLogin_list()) {
            if (openId.equals(login.getOpen_id())) {
                return true;
            }
        }
        return false;
    }

    public void getGoodsList(Activity activity) {
        UserApi.getInstance().getGoodsList(new UserApi.Callback<List<GoodsEntity>>() {
            @Override
            public void onSuccess(List<GoodsEntity> data) {
                if (data == null || data.isEmpty()) {
                    showToast("暂无可开通的会员");
                    return;
                }
                goodsList.setValue(data);
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Alipay returns to the app with the signing result as the intent's data. When it is there,
     * the billing server is asked whether the subscription is now paid. An intent without data is
     * a plain start and is left alone.
     */
    public void handlerZfbSubscribeResult(Intent intent, Activity activity, GoodsEntity goodsEntity) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        showLoading("正在查询支付结果...");
        querySubscribe(goodsEntity, "2");
    }

    /**
     * Checks whether the user's subscription for the good is signed and paid. Paid sets
     * CODE_PAY_SUCCESS on otherStatusData; otherwise the payment is not completed, which is
     * reported with a toast and a PAY_ERROR event (the screen hides its loading dialog on it).
     */
    public void checkIsSubscribeZfbActive(Activity activity, GoodsEntity goodsEntity, String payChannel) {
        showLoading("正在检查订阅状态...");
        querySubscribe(goodsEntity, payChannel);
    }

    private void querySubscribe(GoodsEntity goodsEntity, String payChannel) {
        UserInfoEntity entity = UserInfoUtils.getInstance().getUserInfoEntity();
        String token = entity == null ? null : entity.getToken();
        String goodsId = goodsEntity == null ? null : goodsEntity.getGoods_id();
        UserApi.getInstance().checkSubscribe(token, goodsId, payChannel, new UserApi.Callback<SignStatusEntity>() {
            @Override
            public void onSuccess(SignStatusEntity data) {
                signStatus.setValue(data);
                if (data.getSign_status() == SignStatusEntity.STATUS_PAID) {
                    otherStatusData.setValue(new OtherCodeData(CODE_PAY_SUCCESS));
                } else {
                    payError("支付未完成");
                }
            }

            @Override
            public void onFailed(String msg) {
                payError(msg);
            }
        });
    }

    private void payError(String msg) {
        showToast(msg);
        EventBus.getDefault().post(new EventEntity(EventBusConstants.PAY_ERROR, msg));
    }

    /**
     * After a payment: fetches the user's info again (the server has recorded the membership),
     * saves it, posts UPDATE_USER_INFO and closes the VIP screen.
     */
    public void updateUserInfo(final Activity activity, final GoodsEntity goodsEntity) {
        UserInfoEntity entity = UserInfoUtils.getInstance().getUserInfoEntity();
        String token = entity == null ? null : entity.getToken();
        UserApi.getInstance().getUserInfo(token, new UserApi.Callback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                UserInfoUtils.getInstance().saveUserInfoEntity(data);
                hideLoading();
                EventBus.getDefault().post(new EventEntity(EventBusConstants.UPDATE_USER_INFO, data));
                showToast(goodsEntity == null ? "开通成功" : goodsEntity.getGoods_name() + "开通成功");
                activity.finish();
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }
}
