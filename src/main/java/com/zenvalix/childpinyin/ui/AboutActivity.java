/*
 * Shows a static about screen: after going full screen it fills three text views from
 * AppConfigInfo and lets the back view close the activity.
 */
package com.zenvalix.childpinyin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltabex.libbasecoreui.constants.AppConfigInfo;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;

/**
 * 关于我们: the app's name, version and company, as written into AppConfigInfo at start.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_about);
        TextView tvName = findViewById(R.id.about_name);
        TextView tvVersion = findViewById(R.id.about_version);
        TextView tvCompany = findViewById(R.id.about_company);
        tvName.setText(AppConfigInfo.APP_NAME);
        // The label is put directly in front of VERSION_CODE, so a code of 12 shows as 版本：12.
        tvVersion.setText("版本：" + AppConfigInfo.VERSION_CODE);
        tvCompany.setText(AppConfigInfo.APP_COMPANY);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view given this listener, so any other id is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
