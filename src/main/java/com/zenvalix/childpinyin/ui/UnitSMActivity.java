/*
 * Shows the pinyin initials as eight swipeable pages and starts a lesson screen for a selected
 * initial. onCreate makes the window full-screen without a title, fills viewList with the eight
 * smpage layouts, and hands them to a ViewPager via UnitSMAdapter. The eight tab buttons move the
 * pager, back closes the screen, and shop sends the user to the VIP or login route. setIntent
 * turns a position into one of 23 dedicated activities, with positions above zero gated by
 * PublicFunction.checkCanNext.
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
import com.zenvalix.childpinyin.adapter.UnitSMAdapter;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:声母
 */
public class UnitSMActivity extends Activity implements View.OnClickListener {

    private UnitSMAdapter adapter;
    private ViewPager viewPager;
    private ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, shop, back;
    /**
     * Holds the eight inflated pages in display order, so index 0 is the first page the pager
     * shows.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request and fullscreen flag must precede setContentView; requesting a
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sm_unit);
        // The order matters: initView builds the adapter from viewList, so the list must be filled
        // first.
        initData();
        initView();
    }

    private void initData() {
        LayoutInflater inflater = getLayoutInflater();
        // The pages are inflated without a parent, so each is a standalone view tree and its root
        // layout parameters are not applied yet.
        viewList.add(inflater.inflate(R.layout.smpage01, null));
        viewList.add(inflater.inflate(R.layout.smpage02, null));
        viewList.add(inflater.inflate(R.layout.smpage03, null));
        viewList.add(inflater.inflate(R.layout.smpage04, null));
        viewList.add(inflater.inflate(R.layout.smpage05, null));
        viewList.add(inflater.inflate(R.layout.smpage06, null));
        viewList.add(inflater.inflate(R.layout.smpage07, null));
        viewList.add(inflater.inflate(R.layout.smpage08, null));
    }

    private void initView() {
        viewPager = findViewById(R.id.pager);
        // The adapter is created with this activity and the filled page list.
        adapter = new UnitSMAdapter(this, viewList);
        viewPager.setAdapter(adapter);
        back = findViewById(R.id.back);
        btn1 = findViewById(R.id.unit01);
        btn2 = findViewById(R.id.unit02);
        btn3 = findViewById(R.id.unit03);
        btn4 = findViewById(R.id.unit04);
        btn5 = findViewById(R.id.unit05);
        btn6 = findViewById(R.id.unit06);
        btn7 = findViewById(R.id.unit07);
        btn8 = findViewById(R.id.unit08);
        // One shared listener serves every button; onClick dispatches on the clicked view's id.
        back.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        shop = findViewById(R.id.shop);
        shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id that matches no case is ignored.
        switch (view.getId()) {
            case R.id.unit01:
                // The eight tabs map one-to-one onto the eight pages: unit01 gives index 0 and
                // unit08 gives index 7.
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
            case R.id.unit07:
                setCureentItem(6);
                break;
            case R.id.unit08:
                setCureentItem(7);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.shop:
                // The route depends on login state: a logged-in user is sent to the VIP page and
                // anyone else to login.
                if(UserInfoUtils.getInstance().isLogin()){
                    ARouter.getInstance()
                            .build("/usermodule/route/USER_OPEN_VIP_ACTIVITY")
                            .navigation();
                }else {
                    ARouter.getInstance()
                            .build("/usermodule/route/USER_LOGIN")
                            .navigation();
                }
                break;
        }
    }

    /**
     * This does nothing when called before initView has set viewPager.
     */
    public void setCureentItem(int item) {
        if (viewPager != null)
            viewPager.setCurrentItem(item);
    }

    /**
     * Nothing in this class calls this method; it starts the lesson screen for a zero-based
     * position.
     */
    public void setIntent(int position) {
        System.out.println("position=========" + position);
        // Position 0 never needs the check. For a position above zero, a false result from
        // checkCanNext ends the call with no screen opened. Negative values bypass the check
        // because they are not above zero.
        if(position>0&&!PublicFunction.checkCanNext()){
            return;
        }
        // Positions 0 to 22 each have their own activity. For example, 0 opens LearnBActivity, 14
        // opens LearnZHActivity and 22 opens LearnWActivity.
        if (position == 0)
            startActivity(new Intent(this, LearnBActivity.class));
        else if (position == 1)
            startActivity(new Intent(this, LearnPActivity.class));
        else if (position == 2)
            startActivity(new Intent(this, LearnMActivity.class));
        else if (position == 3)
            startActivity(new Intent(this, LearnFActivity.class));
        else if (position == 4)
            startActivity(new Intent(this, LearnDActivity.class));
        else if (position == 5)
            startActivity(new Intent(this, LearnTActivity.class));
        else if (position == 6)
            startActivity(new Intent(this, LearnNActivity.class));
        else if (position == 7)
            startActivity(new Intent(this, LearnLActivity.class));
        else if (position == 8)
            startActivity(new Intent(this, LearnGActivity.class));
        else if (position == 9)
            startActivity(new Intent(this, LearnKActivity.class));
        else if (position == 10)
            startActivity(new Intent(this, LearnHActivity.class));
        else if (position == 11)
            startActivity(new Intent(this, LearnJActivity.class));
        else if (position == 12)
            startActivity(new Intent(this, LearnQActivity.class));
        else if (position == 13)
            startActivity(new Intent(this, LearnXActivity.class));
        else if (position == 14)
            startActivity(new Intent(this, LearnZHActivity.class));
        else if (position == 15)
            startActivity(new Intent(this, LearnCHActivity.class));
        else if (position == 16)
            startActivity(new Intent(this, LearnSHActivity.class));
        else if (position == 17)
            startActivity(new Intent(this, LearnRActivity.class));
        else if (position == 18)
            startActivity(new Intent(this, LearnZActivity.class));
        else if (position == 19)
            startActivity(new Intent(this, LearnCActivity.class));
        else if (position == 20)
            startActivity(new Intent(this, LearnSActivity.class));
        else if (position == 21)
            startActivity(new Intent(this, LearnYActivity.class));
        else if (position == 22)
            startActivity(new Intent(this, LearnWActivity.class));
        else{
            // Positions outside 0–22, such as 23 or -1, share one screen that receives the
            // position as the "flag" extra; for example, 23 arrives as flag=23.
            Intent intent = new Intent(this, LearnSMOtherActivity.class);
            intent.putExtra("flag",position);
            startActivity(intent);
        }
    }

}
