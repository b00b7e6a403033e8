/*
 * Collects feedback text. The send button trims the input and, if nothing is left, shows a toast
 * and keeps the screen open. Otherwise it hands the text to FeedbackService, thanks the user and
 * closes. The back view just closes.
 */
package com.zenvalix.childpinyin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.feedback.FeedbackService;
import com.zenvalix.childpinyin.utils.ScreenUtil;
import com.zenvalix.childpinyin.utils.ToastUtil;

/**
 * 意见反馈: the typed text goes to the feedback service; empty text is refused.
 */
public class FankuiActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_fankui);
        etContent = findViewById(R.id.fankui_content);
        findViewById(R.id.fankui_send).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fankui_send:
                send();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Trimming first makes input of only spaces or line breaks count as empty: "  \n" becomes
        // "" and is refused.
        String text = etContent.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showToast(this, "请输入您的意见");
            return;
        }
        // The success toast and finish follow this call directly; no result from FeedbackService
        // is checked.
        FeedbackService.send(text);
        ToastUtil.showToast(this, "提交成功，感谢您的反馈！");
        finish();
    }
}
