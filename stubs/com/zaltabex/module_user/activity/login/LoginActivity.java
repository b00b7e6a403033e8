// Stand-in for the sign-in service (phone / WeChat login screen and its server), which is not rebuilt here.
package com.zaltabex.module_user.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltabex.lib_data.entity.ThirdLoginInfoEntity;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Signs in a plain, non-VIP phone-number account: the number typed in becomes the
 * user name, with a new token and share id, no third-party logins and no membership. It is saved
 * through UserInfoUtils and the screen closes.
 */
@Route(path = "/usermodule/route/USER_LOGIN")
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(24);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("手机号登录");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        EditText phoneInput = new EditText(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("请输入手机号");
        // A sample number that can be changed.
        phoneInput.setText("13800000000");
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = dp(24);
        root.addView(phoneInput, inputParams);

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        root.addView(loginButton, buttonParams);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phoneInput.getText().toString().trim());
            }
        });
        setContentView(root);
    }

    private void login(String phone) {
        if (!phone.matches("^1\\d{10}$")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoEntity.VipInfo vipInfo = new UserInfoEntity.VipInfo();
        vipInfo.setVip_type(UserInfoEntity.VipInfo.VIP_TYPE_NONE);
        vipInfo.setVip_end_time(0);

        UserInfoEntity.UserInfo userInfo = new UserInfoEntity.UserInfo();
        userInfo.setUser_name(phone);
        userInfo.setShare_id(String.valueOf(10000000 + new Random().nextInt(90000000)));
        userInfo.setLogin_list(new ArrayList<ThirdLoginInfoEntity>());
        userInfo.setVip_info(vipInfo);

        UserInfoEntity entity = new UserInfoEntity();
        entity.setToken(UUID.randomUUID().toString());
        entity.setUserInfo(userInfo);
        UserInfoUtils.getInstance().saveUserInfoEntity(entity);

        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
