/*
 * Shows the protocol type that start() put into the intent. start() stores the type as its enum
 * name, and onCreate turns that name back into the type. onCreate then sets the title and loads a
 * generated HTML paragraph into the WebView. onDestroy releases the WebView before the activity
 * finishes tearing down.
 */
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
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        // The layout draws its own title and back control, so the action bar would only duplicate
        // them.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // valueOf throws when the extra is missing or is not a constant name, so open this screen
        // through start().
        ProtocolType type = ProtocolType.valueOf(getIntent().getStringExtra(EXTRA_PROTOCOL_TYPE));
        TextView back = findViewById(R.id.privacyWebBack);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.privacyWebTitle);
        title.setText(titleOf(type));
        webView = findViewById(R.id.privacyWebView);
        // The page is inline data with a null base URL, so nothing is loaded from the network.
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
            // Any constant not matched above gets the privacy title.
            default:
                return "隐私政策";
        }
    }

    /** One plain paragraph: the title and the values the page is written from. */
    private static String buildHtml(ProtocolType type) {
        // Example: USER_AGREEMENT yields app name + "用户协议" + "：" + company name and nothing more,
        // since only the other two types append extra parts.
        StringBuilder text = new StringBuilder(PrivacyConstantsUtils.appName).append(titleOf(type))
                .append("：").append(PrivacyConstantsUtils.companyName);
        if (type == ProtocolType.BUY_PROTOCOL) {
            text.append("。").append(PrivacyConstantsUtils.vipContent)
                    .append("。").append(PrivacyConstantsUtils.vipDesc);
        } else if (type == ProtocolType.PRIVACY) {
            for (String permissionDesc : PrivacyConstantsUtils.permissionDescData) {
                text.append("。").append(permissionDesc);
            }
        }
        // htmlEncode escapes markup characters, so the configured values appear as literal text.
        return "<p>" + TextUtils.htmlEncode(text.toString()) + "</p>";
    }
}
