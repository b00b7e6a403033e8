package com.zaltabex.libbasecoreui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils.ProtocolType;
import com.zenvalix.childpinyin.childpinyin.R;

/**
 * Shows one protocol text (privacy policy, purchase agreement or user agreement), written from the
 * values in PrivacyConstantsUtils, with a title and a back control.
 */
public class PrivacyWebActivity extends BaseActivity {
    private static final String EXTRA_PROTOCOL_TYPE = "protocolType";
    private WebView webView;

    public static void start(Context context, ProtocolType type) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra(EXTRA_PROTOCOL_TYPE, type.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ProtocolType type = ProtocolType.valueOf(getIntent().getStringExtra(EXTRA_PROTOCOL_TYPE));
        TextView back = findViewById(R.id.privacyWebBack);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.privacyWebTitle);
        title.setText(titleOf(type));
        webView = findViewById(R.id.privacyWebView);
        webView.loadDataWithBaseURL(null, buildHtml(type), "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private static String titleOf(ProtocolType type) {
        switch (type) {
            case BUY_PROTOCOL:
                return "会员服务协议";
            case USER_AGREEMENT:
                return "用户协议";
            case PRIVACY:
            default:
                return "隐私政策";
        }
    }

    private static String buildHtml(ProtocolType type) {
        String app = TextUtils.htmlEncode(PrivacyConstantsUtils.appName);
        String company = TextUtils.htmlEncode(PrivacyConstantsUtils.companyName);
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"></head>")
                .append("<body style=\"padding:8px;color:#333333;line-height:1.6\">")
                .append("<h3>").append(app).append(titleOf(type)).append("</h3>");
        switch (type) {
            case BUY_PROTOCOL:
                html.append("<p>本协议是您与").append(company).append("之间关于购买和使用")
                        .append(app).append("会员服务的约定，请在购买前仔细阅读。</p>")
                        .append("<h4>一、会员内容</h4><p>")
                        .append(TextUtils.htmlEncode(PrivacyConstantsUtils.vipContent)).append("</p>")
                        .append("<h4>二、购买与续费</h4><p>")
                        .append(TextUtils.htmlEncode(PrivacyConstantsUtils.vipDesc)).append("</p>")
                        .append("<h4>三、联系我们</h4><p>如您对会员服务有任何疑问，可通过本产品中的“意见反馈”与")
                        .append(company).append("联系。</p>");
                break;
            case USER_AGREEMENT:
                html.append("<p>欢迎使用").append(app).append("。本产品由").append(company)
                        .append("提供，您使用本产品即表示同意本协议。</p>")
                        .append("<h4>一、服务内容</h4><p>本产品为儿童提供汉语拼音的学习内容，部分内容需开通会员后使用。</p>")
                        .append("<h4>二、使用规范</h4><p>请合法使用本产品，不得复制、修改或传播本产品的内容用于商业用途。</p>")
                        .append("<h4>三、个人信息</h4><p>我们如何收集和使用您的个人信息，请见《隐私政策》。</p>");
                break;
            case PRIVACY:
            default:
                html.append("<p>").append(app).append("（以下简称“本产品”）由").append(company)
                        .append("（以下简称“我们”）提供。我们非常重视您的个人信息和隐私保护，")
                        .append("本政策说明我们如何收集、使用和保护您的信息。</p>")
                        .append("<h4>一、我们申请的权限</h4><ol>");
                for (String permissionDesc : PrivacyConstantsUtils.permissionDescData) {
                    html.append("<li>").append(TextUtils.htmlEncode(permissionDesc)).append("</li>");
                }
                html.append("</ol>")
                        .append("<h4>二、信息的使用</h4><p>我们只在实现本产品功能所必需的范围内使用上述信息，")
                        .append("不会出售您的个人信息。</p>")
                        .append("<h4>三、联系我们</h4><p>如您对本政策有任何疑问，可通过本产品中的“意见反馈”与")
                        .append(company).append("联系。</p>");
                break;
        }
        html.append("</body></html>");
        return html.toString();
    }
}
