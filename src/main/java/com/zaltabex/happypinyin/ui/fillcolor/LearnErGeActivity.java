/*
 * Shows a full-screen menu of four image buttons and opens PlayErGeActivity with an index chosen
 * by the tapped button. onCreate must bind the views before it loads the two background images
 * into the bound containers. OnClick maps each button id to an index, and go checks
 * PublicFunction.checkCanNext() for indexes below 3 before it starts the next screen.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltabex.libbasecoreui.JumpActivityUtils;
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.utils.ImageLoadManager;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;

public class LearnErGeActivity extends BaseActivity {

    @BindView(R.id.itemContainer)
    RelativeLayout itemContainer;
    @BindView(R.id.contentView)
    RelativeLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_learn_er_ge);
        ButterKnife.bind(this);
        ImageLoadManager.loadForViewGroup(itemContainer, R.mipmap.main_learn_bg);
        ImageLoadManager.loadForViewGroup(contentView, R.mipmap.aa_bg_kuan);
    }

    @OnClick({R.id.ivDanYunMuGe, R.id.ivBiYunMuGe, R.id.ivFuYunMuGe, R.id.ivShengMuGe})
    public void OnClick(View view) {
        // The indexes do not follow the annotation order: ivShengMuGe gives 1 and ivBiYunMuGe
        // gives 3.
        switch (view.getId()) {
            case R.id.ivDanYunMuGe:
                go(0);
                break;
            case R.id.ivShengMuGe:
                go(1);
                break;
            case R.id.ivFuYunMuGe:
                go(2);
                break;
            case R.id.ivBiYunMuGe:
                go(3);
                break;
            default:
                break;
        }
    }

    public void go(int type) {
        // Only indexes 0, 1 and 2 are gated. For example, go(1) returns without navigating when
        // checkCanNext() is false, while go(3) always navigates.
        if (type < 3) {
            if (!PublicFunction.checkCanNext()) {
                return;
            }
        }
        // PlayErGeActivity reads its int extra "type" (default 0) as the index into
        // DataUtils.erGeParentEntities.
        JumpActivityUtils.goNormalActivity(LearnErGeActivity.this, PlayErGeActivity.class, type);
    }
}
