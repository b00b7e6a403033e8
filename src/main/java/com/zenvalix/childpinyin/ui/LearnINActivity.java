/*
 * Drives the full-screen in lesson: a background image and narration clip that change with the
 * chosen mode, plus four answer buttons that sound right or wrong. onCreate shows the listen
 * background, places the mode and answer buttons over rLayout and plays the listen clip. Mode taps
 * reach onClick, which posts a message number to mHandler; handleMessage calls ting, shuo, xie or
 * lian, and each reloads ImageBG through Glide from an AppData path and hands a clip name to
 * playSong. Answer listeners exist only between a lian call and the next call to ting, shuo or
 * xie.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LearnINActivity extends Activity implements OnClickListener {
    private ImageView back;
    private ImageView ImageBG;
    /**
     * Fetched when the activity object is built, before onCreate, and set to null in onDestroy.
     */
    private Player mPlayer = Player.getInstance();
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;

    private Button mButtona1;
    private Button mButtonb1;
    private Button mButtonc1;
    private Button mButtond1;

    private RelativeLayout rLayout;
    private SoundPool soundPool;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Width and height of the frame that the button coordinates below are given in; both go to
     * every createButton call with the screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 702;
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the activity_e_learn layout, which must supply the back, image_bg and rlayout ids
        // that initView looks up.
        setContentView(R.layout.activity_e_learn);

        initView();
        // Order matters: rLayout is looked up in initView and only then can creatButton add
        // buttons to it.
        creatButton();
        mPlayer.setContext(this, this);
        playSong("in_listen_audio.mp3");
    }

    private void creatButton() {

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========"
                + screenHeight);
        // Mode buttons, 66 by 66, stand in a column near the right edge of the frame at y 284, 439
        // and 602, with ids 2001, 2002 and 2004.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
                imageWidth, imageHeight, 920, 284, 66, 66, screenWidth,
                screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
                imageWidth, imageHeight, 916, 439, 66, 66, screenWidth,
                screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004,
                imageWidth, imageHeight, 902, 602, 66, 66, screenWidth,
                screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        // Answer buttons 2005 to 2008, 26 by 30, sit at x 276; creatButton leaves them without a
        // listener.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
                imageWidth, imageHeight, 276, 315, 26, 30, screenWidth,
                screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
                imageWidth, imageHeight, 276, 363, 26, 30, screenWidth,
                screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
                imageWidth, imageHeight, 276, 409, 26, 30, screenWidth,
                screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
                imageWidth, imageHeight, 276, 453, 26, 30, screenWidth,
                screenHeight);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        mypath = AppData.getImagePath("in_listen_bgimage");
        // Glide decodes the file off the main thread, so the picture may show after onCreate
        // returns.
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    public void play(int s) {
        if (soundPool != null) soundPool.release();
        // Each call replaces the pool, releasing the old one first, so at most one is alive.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        // The load callback plays the sample once it is decoded, full volume on both sides, no
        // loop, rate 1.
        soundPool.load(this, s, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
                // Posting to mHandler defers the mode switch until after this click has been
                // handled.
                mHandler.sendEmptyMessage(1);
                break;
            case 2002:
                mHandler.sendEmptyMessage(2);
                break;
            case 2003:
                mHandler.sendEmptyMessage(3);
                break;
            case 2004:
                mHandler.sendEmptyMessage(4);
                break;

            case 2005:
                // Here 2005 is the right answer; 2006 to 2008 play the wrong sound.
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

    public void ting() {
        // Clearing the answer listeners makes taps on them inert while this mode is shown.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("in_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("in_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("in_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("in_speak_audio.mp3");
    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ie_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    /**
     * Only place the answer listeners are set; plays the practice narration, taps give right or
     * wrong sounds.
     */
    public void lian() {
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("in_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("in_practice_audio.mp3");
    }

    /**
     * Created with no Looper argument, so it is bound to the main thread that builds the activity;
     * only values 1 to 4 trigger a mode method.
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
                    xie();
                    break;
                case 4:
                    lian();
                    break;
            }
        }
    };

    // 播放音乐
    public void playSong(String url) {
        try {
            // After onDestroy mPlayer is null; the resulting NullPointerException lands in the
            // catch and is only printed.
            mPlayer.playSingle(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is non-null only if play was called.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
