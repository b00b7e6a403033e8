/*
 * Shows the pinyin finals as eight swipeable pages and opens a lesson screen for a chosen item.
 * onCreate sets up a full-screen window with no title bar and inflates the eight page layouts into
 * viewList. It then binds those pages to a ViewPager through UnitAdapter and points the tab, back
 * and shop buttons at onClick. The tabs move the pager to pages 0–7, and the shop button routes by
 * login state. setIntent maps an item position to a lesson activity, and for any position above
 * zero it first asks PublicFunction.checkCanNext.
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
import com.zenvalix.childpinyin.adapter.UnitAdapter;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:韵母
 */
public class UnitActivity extends Activity implements View.OnClickListener {

    private UnitAdapter adapter;
    private ViewPager viewPager;
    private ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, shop, back;
    /**
     * Pages are kept in pager order, so the page at index i is the one that tab unit0(i+1) selects
     * in onClick.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because a window feature must be requested
        // before content is added or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unit);
        // initData runs before initView so that viewList already holds all eight pages when
        // initView hands it to the adapter and sets that adapter on the pager.
        initData();
        initView();
    }

    private void initData() {
        LayoutInflater inflater = getLayoutInflater();
        // Each page is inflated with a null root, so it starts detached and its root layout
        // attributes are not resolved against a parent here.
        viewList.add(inflater.inflate(R.layout.yunmupage01, null));
        viewList.add(inflater.inflate(R.layout.yunmupage02, null));
        viewList.add(inflater.inflate(R.layout.yunmupage03, null));
        viewList.add(inflater.inflate(R.layout.yunmupage04, null));
        viewList.add(inflater.inflate(R.layout.yunmupage05, null));
        viewList.add(inflater.inflate(R.layout.yunmupage06, null));
        viewList.add(inflater.inflate(R.layout.yunmupage07, null));
        viewList.add(inflater.inflate(R.layout.yunmupage08, null));
    }

    private void initView() {
        viewPager = findViewById(R.id.pager);
        // This depends on initData having run, since the adapter is given the already filled
        // viewList.
        adapter = new UnitAdapter(this, viewList);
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
        // All ten buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        back.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        shop= findViewById(R.id.shop);
        shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id not listed below falls through with no action.
        switch (view.getId()) {
            case R.id.unit01:
                // Tab indexes are zero-based: unit01 selects page 0 and unit08 selects page 7, the
                // last of the eight pages in viewList.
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
                // A logged-in user goes to the VIP route and anyone else goes to the login route,
                // so this button never opens the VIP page without a login.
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
     * The null check covers a call made before initView has assigned the pager; in that case the
     * method does nothing.
     */
    public void setCureentItem(int item) {
        if (viewPager != null)
            viewPager.setCurrentItem(item);
    }

    /**
     * Nothing in this class calls this method; it takes a zero-based item position and starts the
     * matching lesson screen.
     */
    public void setIntent(int position) {
        System.out.println("position=========" + position);
        // Position 0 always goes through. A higher position goes on only when checkCanNext returns
        // true; otherwise the method returns without starting anything. A negative value is not
        // above zero, so it skips this check.
        if(position>0&&!PublicFunction.checkCanNext()){
            return;
        }
        // Positions 0 to 23 each have their own activity. For example, 5 starts LearnVActivity and
        // 23 starts LearnONGActivity, both only after the check above has passed.
        if (position == 0)
            startActivity(new Intent(this, LearnAActivity.class));
        else if (position == 1)
            startActivity(new Intent(this, LearnOActivity.class));
        else if (position == 2)
            startActivity(new Intent(this, LearnEActivity.class));
        else if (position == 3)
            startActivity(new Intent(this, LearnIActivity.class));
        else if (position == 4)
            startActivity(new Intent(this, LearnUActivity.class));
        else if (position == 5)
            startActivity(new Intent(this, LearnVActivity.class));
        else if (position == 6)
            startActivity(new Intent(this, LearnAIActivity.class));
        else if (position == 7)
            startActivity(new Intent(this, LearnEIActivity.class));
        else if (position == 8)
            startActivity(new Intent(this, LearnUIActivity.class));
        else if (position == 9)
            startActivity(new Intent(this, LearnAOActivity.class));
        else if (position == 10)
            startActivity(new Intent(this, LearnOUActivity.class));
        else if (position == 11)
            startActivity(new Intent(this, LearnIUActivity.class));
        else if (position == 12)
            startActivity(new Intent(this, LearnIEActivity.class));
        else if (position == 13)
            startActivity(new Intent(this, LearnUEActivity.class));
        else if (position == 14)
            startActivity(new Intent(this, LearnERActivity.class));
        else if (position == 15)
            startActivity(new Intent(this, LearnANActivity.class));
        else if (position == 16)
            startActivity(new Intent(this, LearnENActivity.class));
        else if (position == 17)
            startActivity(new Intent(this, LearnINActivity.class));
        else if (position == 18)
            startActivity(new Intent(this, LearnUNActivity.class));
        else if (position == 19)
            startActivity(new Intent(this, LearnVNActivity.class));
        else if (position == 20)
            startActivity(new Intent(this, LearnANGActivity.class));
        else if (position == 21)
            startActivity(new Intent(this, LearnENGActivity.class));
        else if (position == 22)
            startActivity(new Intent(this, LearnINGActivity.class));
        else if (position == 23)
            startActivity(new Intent(this, LearnONGActivity.class));
        else{
            // Any other position, such as 24 or a negative one, opens one shared screen and passes
            // the position as the "flag" extra; for example, 30 is sent as flag=30.
            Intent intent = new Intent(this, LearnOtherActivity.class);
            intent.putExtra("flag",position);
            startActivity(intent);
        }
    }

}
