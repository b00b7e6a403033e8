/*
 * Runs a full-screen lesson screen in listen, speak and practice modes, swapping a background
 * image and prompt audio for each mode. onCreate finds the views, lays eleven buttons over the
 * 966×704 background frame, gives the shared Player this activity and starts the listen prompt.
 * Mode taps go through mHandler to ting, shuo or lian, which reload the background with Glide and
 * play the matching audio. Option buttons respond only after lian attaches listeners, and each
 * answer plays a right or wrong sound; onDestroy stops and releases the player.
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

/**
 * 韵母练习
 */
public class LearnYUNActivity extends Activity implements View.OnClickListener {

    /**
     * Three mode buttons plus eight option buttons in two columns, a1 to d1 at x 198 and a2 to d2
     * at x 557 in image pixels.
     */
    private Button ting, shuo, lian, mButtona1, mButtonb1, mButtonc1, mButtond1, mButtona2, mButtonb2, mButtonc2, mButtond2;
    private RelativeLayout rLayout;
    private ImageView back, ImageBG;
    /**
     * Shared Player instance; cleared to null in onDestroy after it is released.
     */
    private Player mPlayer = Player.getInstance();
    /**
     * All button positions below are given in this 966×704 image frame; the screen sizes are
     * filled in by creatButton.
     */
    private int screenWidth = 0, screenHeight = 0, imageWidth = 966, imageHeight = 704;
    private SoundPool soundPool;
    /**
     * Last background path resolved, replaced on every mode switch.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // Order matters: creatButton adds its buttons to rLayout, which initView must find first.
        initView();
        creatButton();
        // The Player needs this context before playSong is first called.
        mPlayer.setContext(this, LearnYUNActivity.this);
        // Starts in listen mode; the matching background came from initView and the options have
        // no listeners yet.
        playSong("yun_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // 交互按钮
        ting = ButtonUtils.createButton(ting, rLayout, this, 3001, imageWidth, imageHeight, 382, 648, 70, 70, screenWidth, screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, this, 3002, imageWidth, imageHeight, 587, 652, 70, 70, screenWidth, screenHeight);
        lian = ButtonUtils.createButton(lian, rLayout, this, 3003, imageWidth, imageHeight, 789, 643, 70, 70, screenWidth, screenHeight);
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);
        // 正误选项图片
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth, imageHeight, 198, 282, 68, 62, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth, imageHeight, 198, 343, 68, 62, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth, imageHeight, 198, 399, 68, 62, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth, imageHeight, 198, 462, 68, 62, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth, imageHeight, 557, 287, 68, 62, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2006, imageWidth, imageHeight, 557, 349, 68, 62, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth, imageHeight, 557, 401, 68, 62, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth, imageHeight, 557, 463, 68, 62, screenWidth, screenHeight);

    }

    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // 原图

        mypath = AppData.getImagePath("yun_listen_bgimage");
        // Glide loads the background from the resolved file path into image_bg.
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    /**
     * Any earlier pool is released so only one exists; the sample plays from the load-complete
     * callback, since loading finishes after load() returns.
     */
    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, id, 1);
    }

    @Override
    public void onClick(View v) {
        // Ids here must match those passed to createButton; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 3001:
                // Posting defers the mode switch to mHandler instead of running it inside the
                // click callback.
                mHandler.sendEmptyMessage(1);
                break;
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;
            // For this lesson only options 2002 and 2006 play the right sound; the rest play the
            // wrong sound.
            case 2001:
                playSong("practice_wrong.mp3");
                break;
            case 2002:
                playSong("practice_right.mp3");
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
        }
    }

    /**
     * Bound to the creating thread's Looper because no Looper is passed; what values 1, 2 and 3
     * select listen, speak and practice.
     */
    Handler mHandler = new Handler() {
        @Override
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
                    lian();
                    break;
            }

        }

    };


    /**
     * Removes all option listeners so answers are silent in listen mode, then restores the listen
     * background and audio.
     */
    public void ting() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("yun_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("yun_listen_audio.mp3");
    }

    /**
     * Same steps as ting() with the speak image and audio.
     */
    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("yun_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("yun_speak_audio.mp3");
    }

    /**
     * Setting the activity as listener on each option is what makes the answer switch in onClick
     * reachable.
     */
    public void lian() {
        // Practice mode changes the background and plays its own prompt audio.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("yun_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("yun_practice_audio.mp3");
    }

    /**
     * Player resolves the file name; any exception it throws is printed and swallowed, so audio
     * failure leaves the activity running.
     */
    public void playSong(String path) {
        try {
            mPlayer.playSingle(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }

}
