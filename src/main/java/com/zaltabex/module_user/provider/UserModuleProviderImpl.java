/*
 * Refreshes the stored user info on request. ARouter registers the class under the provider path,
 * and init only logs. updateUserInfoByToken reads the stored token and asks UserApi for the user's
 * info with it. On success it saves the answer through UserInfoUtils and then posts it on the
 * default EventBus.
 */
package com.zaltabex.module_user.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.lib_provider.ProviderManager;
import com.zaltabex.lib_provider.UserModuleProvider;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.module_user.api.UserApi;

import org.greenrobot.eventbus.EventBus;

/**
 * The user module's provider, found by other modules through ProviderManager.
 */
@Route(path = ProviderManager.USER_MODULE_PROVIDER)
public class UserModuleProviderImpl implements UserModuleProvider {
    private static final String TAG = "UserModuleProvider";

    @Override
    public void init(Context context) {
        Log.d(TAG, "user module provider ready");
    }

    /**
     * Saves the fresh info and posts UPDATE_USER_INFO. A failed request keeps the stored info.
     */
    @Override
    public void updateUserInfoByToken() {
        UserInfoEntity entity = UserInfoUtils.getInstance().getUserInfoEntity();
        // With no stored entity, or a null or empty token, there is nothing to send, so no request
        // is made and no event is posted.
        if (entity == null || TextUtils.isEmpty(entity.getToken())) {
            return;
        }
        UserApi.getInstance().getUserInfo(entity.getToken(), new UserApi.Callback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                // Saving comes before posting, so a subscriber that reads UserInfoUtils when the
                // event arrives already finds the new info.
                UserInfoUtils.getInstance().saveUserInfoEntity(data);
                EventBus.getDefault().post(new EventEntity(EventBusConstants.UPDATE_USER_INFO, data));
            }

            @Override
            public void onFailed(String msg) {
                Log.w(TAG, "user info not updated: " + msg);
            }
        });
    }
}
