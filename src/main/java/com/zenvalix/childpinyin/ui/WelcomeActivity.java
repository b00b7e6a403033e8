package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.zenvalix.childpinyin.adapter.XuanjiViewAdapter;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome guide, shown on the launch where the user accepts the privacy terms. Three pages; the
 * frames of the first two move the guide on and the frame of the last opens the home screen.
 */
public class WelcomeActivity extends Activity {

    private ViewPager viewPager;
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        LayoutInflater inflater = getLayoutInflater();
        viewList.add(inflater.inflate(R.layout.welcome_page1, null));
        viewList.add(inflater.inflate(R.layout.welcome_page2, null));
        viewList.add(inflater.inflate(R.layout.welcome_page3, null));
        viewPager = findViewById(R.id.welcome_pager);
        viewPager.setAdapter(new XuanjiViewAdapter(this, viewList));
    }

    /**
     * The adapter passes the index of the page whose frame was tapped (frame_1 gives 0, frame_2
     * gives 1), so the guide moves on to the page after it.
     */
    public void setItem(int page) {
        viewPager.setCurrentItem(page + 1);
    }

    /**
     * Last page: opens the home screen and closes the guide.
     */
    public void startmainapp() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }
}
