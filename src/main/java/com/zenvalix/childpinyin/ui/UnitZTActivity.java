/*
 * Shows the whole-syllable readings as six swipeable pages and opens a lesson screen for a chosen
 * syllable. onCreate sets a full-screen, title-less window, inflates the six ztpage layouts into
 * viewList, and binds them to a ViewPager through UnitZTAdapter. Six tab buttons jump between
 * pages, back finishes the screen, and shop routes by login state. setIntent maps positions 0–15
 * to their own activities and every other position to one shared screen, gating positions above
 * zero on PublicFunction.checkCanNext.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zenvalix.childpinyin.adapter.UnitZTAdapter;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:整体认读音节
 */
public class UnitZTActivity extends Activity implements View.OnClickListener {

    private UnitZTAdapter adapter;
    private ViewPager viewPager;
    /**
     * There are only six tab buttons here, one per page in viewList.
     */
    private ImageView btn1, btn2, btn3, btn4, btn5, btn6, shop, back;
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings must be applied before setContentView, as a feature request after
        // content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zt_unit);
        // initData must run first so the six pages are in viewList when initView gives it to the
        // adapter.
        initData();
        initView();
    }

    private void initData() {
        LayoutInflater inflater = getLayoutInflater();
        // Each page is inflated without a parent view, so it starts detached.
        viewList.add(inflater.inflate(R.layout.ztpage01, null));
        viewList.add(inflater.inflate(R.layout.ztpage02, null));
        viewList.add(inflater.inflate(R.layout.ztpage03, null));
        viewList.add(inflater.inflate(R.layout.ztpage04, null));
        viewList.add(inflater.inflate(R.layout.ztpage05, null));
        viewList.add(inflater.inflate(R.layout.ztpage06, null));
    }

    private void initView() {
        viewPager = findViewById(R.id.pager);
        // The adapter is built from the list that initData has just filled.
        adapter = new UnitZTAdapter(this, viewList);
        viewPager.setAdapter(adapter);
        back = findViewById(R.id.back);
        btn1 = findViewById(R.id.unit01);
        btn2 = findViewById(R.id.unit02);
        btn3 = findViewById(R.id.unit03);
        btn4 = findViewById(R.id.unit04);
        btn5 = findViewById(R.id.unit05);
        btn6 = findViewById(R.id.unit06);
        // Back, the six tabs and shop all report to this activity's onClick.
        back.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        shop = findViewById(R.id.shop);
        shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unit01:
                // unit01 to unit06 select pages 0 to 5, which covers all six entries in viewList.
                setCureentItem(0);
                break;
            case R.id.unit02:
                setCureentItem(1);
                break;
            case R.id.unit03:
                setCureentItem(2);
                break;
            case R.id.unit04:
                setCureentItem(3);
                break;
            case R.id.unit05:
                setCureentItem(4);
                break;
            case R.id.unit06:
                setCureentItem(5);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.shop:
                // A logged-in user reaches the VIP route directly; otherwise the login route opens
                // instead.
                if (UserInfoUtils.getInstance().isLogin()) {
                    ARouter.getInstance()
                            .build("/usermodule/route/USER_OPEN_VIP_ACTIVITY")
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/usermodule/route/USER_LOGIN")
                            .navigation();
                }
                break;
        }
    }

    /**
     * The null guard makes a call made before initView a no-op.
     */
    public void setCureentItem(int item) {
        if (viewPager != null)
            viewPager.setCurrentItem(item);
    }

    /**
     * Nothing in this class calls this method; it opens the lesson screen for a zero-based
     * position.
     */
    public void setIntent(int position) {
        System.out.println("position=========" + position);
        // Only position 0 skips this gate, along with negative values, which are not above zero.
        // For any higher position, a false result from checkCanNext returns without starting an
        // activity.
        if (position > 0 && !PublicFunction.checkCanNext()) {
            return;
        }
        // Positions 0 to 15 each have their own activity. For example, 0 starts LearnZHIActivity,
        // 8 starts LearnWUActivity and 15 starts LearnYINGActivity.
        if (position == 0)
            startActivity(new Intent(this, LearnZHIActivity.class));
        else if (position == 1)
            startActivity(new Intent(this, LearnCHIActivity.class));
        else if (position == 2)
            startActivity(new Intent(this, LearnSHIActivity.class));
        else if (position == 3)
            startActivity(new Intent(this, LearnRIActivity.class));
        else if (position == 4)
            startActivity(new Intent(this, LearnZIActivity.class));
        else if (position == 5)
            startActivity(new Intent(this, LearnCIActivity.class));
        else if (position == 6)
            startActivity(new Intent(this, LearnSIActivity.class));
        else if (position == 7)
            startActivity(new Intent(this, LearnYIActivity.class));
        else if (position == 8)
            startActivity(new Intent(this, LearnWUActivity.class));
        else if (position == 9)
            startActivity(new Intent(this, LearnYUActivity.class));
        else if (position == 10)
            startActivity(new Intent(this, LearnYEActivity.class));
        else if (position == 11)
            startActivity(new Intent(this, LearnYUEActivity.class));
        else if (position == 12)
            startActivity(new Intent(this, LearnYUANActivity.class));
        else if (position == 13)
            startActivity(new Intent(this, LearnYINActivity.class));
        else if (position == 14)
            startActivity(new Intent(this, LearnYUNActivity.class));
        else if (position == 15)
            startActivity(new Intent(this, LearnYINGActivity.class));
        else {
            // Every other position, such as 16, reaches a shared screen with the position in the
            // "flag" extra; for example, 16 arrives as flag=16.
            Intent intent = new Intent(this, LearnZTOtherActivity.class);
            intent.putExtra("flag", position);
            startActivity(intent);
        }
    }

}
