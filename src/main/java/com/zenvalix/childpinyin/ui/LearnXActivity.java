/*
 * Runs one full-screen lesson with four modes (listen, speak, write and practice), chosen by four
 * tab images from the layout. A tab click in onClick posts message 1 to 4 to mHandler, which calls
 * ting, shuo, xie or lian. Each mode method marks its tab as selected, loads its background from
 * an AppData path with Glide, and starts its audio through the shared Player. The mode methods
 * also detach this activity from the eight answer buttons or, in lian, attach it. With it
 * attached, onClick plays a right or wrong sound by button id.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.data.AppData;
import com.zenvalix.childpinyin.utils.ButtonUtils;
import com.zenvalix.childpinyin.utils.Player;
import com.zenvalix.childpinyin.utils.ScreenUtils;

import java.io.File;

public class LearnXActivity extends Activity implements View.OnClickListener {


    /**
     * Parent for the answer buttons. It is assigned in initView, so onCreate must call initView
     * before creatButton.
     */
    private RelativeLayout rLayout;

    /**
     * back finishes the activity, the four tabs show the current mode through their selected
     * state, and ImageBG shows that mode's background.
     */
    private ImageView back, Timage, Simage, Ximage, Limage,ImageBG;

    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;

    /**
     * Shared instance from getInstance; onDestroy stops and releases it, then clears this field.
     */
    private Player mPlayer = Player.getInstance();

    private SoundPool soundPool; // 声音池

    private int screenWidth = 0;  //实际屏幕宽度像素
    private int screenHeight = 0; //实际的高度像素
    /**
     * Size of the background image in its own pixels. Each button's placement numbers are given in
     * this space and passed to ButtonUtils.createButton together with the real screen size.
     */
    private int imageWidth = 966; //图片原始宽度
    private int imageHeight = 699;

    /**
     * Path of the background loaded last, overwritten on every mode switch.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the title and full-screen
        // setup precede it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_b_learn);
        // creatButton reads rLayout, which only initView assigns, so this order is required.
        initView();
        creatButton();

        mPlayer.setContext(this,this);

        // Listen mode's tab and background are already set by initView, so only its audio is
        // started here rather than going through ting.
        playSong("x_listen_audio.mp3");

    }

    /**
     * 创建按钮
     */
    private void creatButton(){

        // These sizes are passed to every createButton call below.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        // Left answer column, ids 2001 to 2004. Only the first two numbers vary per button (258,
        // 299 for 2001, then 254 with 350, 398 and 453); 64 and 52 are shared by all eight
        // buttons.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth, imageHeight, 258, 299, 64, 52, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth, imageHeight, 254, 350, 64, 52, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth, imageHeight, 254, 398, 64, 52, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth, imageHeight, 254, 453, 64, 52, screenWidth, screenHeight);

        // Right answer column, ids 2005 to 2008, at 624 across with the same 64 and 52.
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth, imageHeight, 624, 302, 64, 52, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2006, imageWidth, imageHeight, 624, 353, 64, 52, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth, imageHeight, 624, 405, 64, 52, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth, imageHeight, 624, 457, 64, 52, screenWidth, screenHeight);

    }

    /*初始化*/
    private void initView() {

        rLayout = findViewById(R.id.rlayout);
        back=findViewById(R.id.back);
        Timage = findViewById(R.id.ting);
        // Listen is the starting mode, so its tab starts selected.
        Timage.setSelected(true);
        Simage = findViewById(R.id.shuo);
        Ximage = findViewById(R.id.xie);
        Limage = findViewById(R.id.lian);
        ImageBG = findViewById(R.id.image_bg);

        back.setOnClickListener(this);
        Timage.setOnClickListener(this);
        Simage.setOnClickListener(this);
        Ximage.setOnClickListener(this);
        Limage.setOnClickListener(this);

        mypath = AppData.getImagePath("x_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /*自定义播放方法*/
    public void play(int resId) {
        // Each call releases the previous pool and builds a new one with up to 10 streams on the
        // system stream, so a sound from an earlier call is cut off.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool.load is asynchronous, so playback starts from the load-complete callback at
        // full left and right volume, priority 0, no loop and normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Answer ids: 2001 (top of the left column) and 2006 (second in the right column) play
            // the right sound; the other six play the wrong one.
            case 2001:
                playSong("practice_right.mp3");
                break;
            case 2002:
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                playSong("practice_wrong.mp3");
                break;
            case 2004:
                playSong("practice_wrong.mp3");
                break;
            case 2005:
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                playSong("practice_right.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            case 2008:
                playSong("practice_wrong.mp3");
                break;

            // Tabs do not switch mode inline. They post codes 1 to 4, and mHandler handles them on
            // a later pass of the message queue, after onClick returns.
            case R.id.back:
                finish();
                break;
            case R.id.ting:
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.shuo:
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.xie:
                mHandler.sendEmptyMessage(3);
                break;

            case R.id.lian:
                mHandler.sendEmptyMessage(4);
                break;
        }
    }


    public void ting() {

        // Leaving practice mode: removing the listener means clicks on these eight buttons no
        // longer reach onClick.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        // Each mode method sets all four tabs, so exactly one stays selected.
        Timage.setSelected(true);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(false);

        mypath = AppData.getImagePath("x_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("x_listen_audio.mp3");
    }

    public void shuo() {

        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        Timage.setSelected(false);
        Simage.setSelected(true);
        Ximage.setSelected(false);
        Limage.setSelected(false);

        mypath = AppData.getImagePath("x_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("x_speak_audio.mp3");
    }

    public void xie() {

        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(true);
        Limage.setSelected(false);

        mypath = AppData.getImagePath("x_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("x_write_audio.mp3");
    }

    /**
     * Practice mode. It is the only mode that makes the answer buttons clickable, and like the
     * other modes it starts its own audio.
     */
    public void lian() {

        // With this activity attached, answer clicks reach the 2001 to 2008 cases in onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(true);

        mypath = AppData.getImagePath("x_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("x_practice_audio.mp3");

    }

    /**
     * Any exception from Player.playSingle is caught and only printed, so a failed sound leaves
     * the screen running.
     */
    public void playSong(String fileName) {

        try {
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps code 1 to listen, 2 to speak, 3 to write and 4 to practice; other codes do nothing. It
     * is built as a field, so it uses the looper of the thread that creates the activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    ting();
                    break;
                case 2:
                    shuo();
                    break;
                case 3:
                    xie();
                    break;
                case 4:
                    lian();
                    break;
            }
        };
    };



    @Override
	protected void onDestroy() {
		super.onDestroy();
		// soundPool stays null unless play was called.
		if (soundPool != null) soundPool.release();

        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // Dropping the reference leaves this activity holding no link to the shared player
            // after release.
            mPlayer = null;
        }
	}

}
