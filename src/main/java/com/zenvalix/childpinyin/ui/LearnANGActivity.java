/*
 * Runs one full-screen lesson screen whose background image and narration change among four modes.
 * onCreate loads the layout, places three mode buttons and four answer buttons over the background
 * with ButtonUtils, binds the Player and starts the listen audio. Mode-button clicks pass through
 * onClick into mHandler, which maps message codes 1 to 4 onto ting, shuo, xie and lian. Each of
 * those reloads the background through Glide, plays its own audio, and either detaches or attaches
 * the answer-button listeners. So the answer buttons respond only after lian has run, and
 * onDestroy stops and releases the audio objects.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class LearnANGActivity extends Activity implements View.OnClickListener {
    /**
     * Player from Player.getInstance(). onCreate binds it with setContext before the first
     * playSong, and onDestroy stops it, releases it and clears this field.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    /**
     * Only play creates this pool, replacing it on each call. It stays null until then, which is
     * why play and onDestroy check for null.
     */
    private SoundPool soundPool;
    private ImageView back, ImageBG;
    /**
     * imageWidth and imageHeight are the frame in which creatButton gives every button's position
     * and size. The screen size stays 0 until creatButton reads it.
     */
    private int screenWidth = 0, screenHeight = 0, imageWidth = 966, imageHeight = 702;
    private String mypath = ""; //更换背景时的路径
    /**
     * Mode buttons with ids 2001, 2002 and 2004, which onClick turns into handler messages 1, 2
     * and 4.
     */
    private Button mButton1, mButton2, mButton3;  // 上中下
    /**
     * Answer buttons with ids 2005 to 2008. They get no listener when created and only react once
     * lian sets this activity as their listener.
     */
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;  // 练习时的选项按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);
        // initView must run first because it assigns rLayout, the parent that creatButton passes
        // to ButtonUtils.createButton for every button.
        initView();
        creatButton();
        mPlayer.setContext(this, this);
        // Starts in listen mode, matching the listen background that initView already loaded.
        playSong("ang_listen_audio.mp3");
    }
    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this); //根据当前屏幕信息来设置各个控件的位置与大小
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Each call passes the 966 by 702 frame, then x, y, width and height in that frame, then
        // the real screen size. mButton1 sits at 920, 284 with a 66 by 66 box, and the other two
        // stack below it at y 439 and 602.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 920.0, 284.0, 66.0, 66.0, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 916.0,439.0, 66.0, 66.0, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight, 902.0, 602.0, 66.0, 66.0, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        // The four answer buttons share x 276 and a 26 by 30 box, stepping down at y 315, 363, 409
        // and 453. They are placed now but left without a listener.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 276.0,315.0, 26.0, 30.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 276.0,363.0, 26.0, 30.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 276.0,409.0, 26.0, 30.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight,  276.0,453.0, 26.0, 30.0, screenWidth, screenHeight);
    }

    private void initView() { //初始化,各个组件都来自此view
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        // mypath always holds the path of the background loaded last, and Glide reads it as a
        // local file.
        mypath = AppData.getImagePath("ang_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    public void play(int sound) {
        // Each call discards the previous pool, so at most one SoundPool is held at a time.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading is asynchronous, so playback starts in the load-complete callback: volume 1 on
        // both channels, priority 0, no loop, rate 1.0.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1.0f));
        soundPool.load(this, sound, 1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back: //返回主页
                finish();
                break;
            // Mode buttons do not switch directly. They post messages 1 to 4 to mHandler, and the
            // switch happens on a later pass of the main loop.
            case 2001: //听
                mHandler.sendEmptyMessage(1);
                break;
            case 2002: //说
                mHandler.sendEmptyMessage(2);
                break;
            case 2003: //写
                mHandler.sendEmptyMessage(3);
                break;
            case 2004: //练
                mHandler.sendEmptyMessage(4);
                break;
            // Only answer button a (2005) plays the right sound, while b, c and d play the wrong
            // one. These ids reach this switch only while lian has the listeners attached.
            case 2005:
                playSong("practice_right.mp3");
                break;
            case 2006:
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            case 2008:
                playSong("practice_wrong.mp3");
                break;
        }
    }
    /**
     * Built as an instance field with no Looper argument, so it binds to the thread constructing
     * the activity, the main thread, and its mode methods may touch views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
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
        }
    };
    public void ting() {
        // Clearing the answer listeners makes taps on them do nothing outside practice mode. The
        // same four lines open shuo and xie.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ang_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ang_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ang_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ang_speak_audio.mp3");
    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ang_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    public void lian() {
        // Only this mode makes the answer buttons live, by pointing them back at onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("ang_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ang_practice_audio.mp3");

    }

    public void playSong(String songname) { // 播放对应的音频 songname 是歌曲的名字
        try {
            // Any exception from the player is printed and swallowed, so a failed audio file does
            // not end the activity.
            mPlayer.playSingle(songname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() { // 当activity销毁时需要停止播放并释放内存
        super.onDestroy();
        // soundPool is non-null only if play ran at least once.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            // Playback is stopped before the media is released, and then the field is cleared.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
