// Stand-in for the sign-in service's delete-account screen and server call, which are not rebuilt here.
package com.zaltabex.module_user.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The user has already confirmed in the tips dialog, so it deletes the account at once: it
 * clears the login, posts DELETE_USER on EventBus and closes.
 */
@Route(path = "/usermodule/route/USER_DELETE_ACCOUNT")
public class DeleteAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserInfoUtils.getInstance().isLogin()) {
            UserInfoUtils.getInstance().clearLoginInfo();
            EventBus.getDefault().post(new EventEntity(EventBusConstants.DELETE_USER, null));
            Toast.makeText(this, "账号已注销", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
