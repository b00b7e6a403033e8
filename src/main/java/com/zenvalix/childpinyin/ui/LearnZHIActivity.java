/*
 * Drives a full-screen lesson screen with three modes (listen, speak, practice), each with its own
 * background image and narration played through the Player from Player.getInstance(). onCreate
 * finds the views, builds three mode buttons and eight answer buttons in code, and opens with the
 * listen background and audio. A mode tap posts a message to mHandler, which calls ting, shuo or
 * lian to swap the image and narration. Only lian connects the answer buttons to onClick, where
 * each answer id plays a right or wrong sound. onDestroy releases the audio objects.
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

public class LearnZHIActivity extends Activity implements View.OnClickListener {

    private ImageView back, ImageBG;    //返回和背景
    private RelativeLayout rLayout;
    /**
     * The mode buttons get view ids 3001, 3002 and 3003 in creatButton, and onClick tells them
     * apart by these ids.
     */
    private Button ting, shuo, lian;    //听  说   练功能按钮
    /**
     * The first group of answers gets ids 2001 to 2004, and the second group gets ids 2005 to
     * 2008.
     */
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;        //题目选项按钮
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;        //题目选项按钮
    private SoundPool soundPool;

    /**
     * Fetched when the activity is constructed; onDestroy sets it to null, after which playSong's
     * catch absorbs the NullPointerException from any later call.
     */
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * The grid in which every position and size passed to ButtonUtils.createButton is given; it is
     * passed together with the measured screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    /**
     * The file path of the background currently shown; each mode overwrites it before handing it
     * to Glide.
     */
    private String mypath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zhi_learn);
        // initView must run first, because creatButton passes rLayout to ButtonUtils and rLayout
        // has to be found already.
        initView();
        creatButton();
        mPlayer.setContext(this, LearnZHIActivity.this);
        // ting is not called at startup; listen mode is set up by the background that initView
        // loads plus this narration.
        playSong("zhi_listen_audio.mp3");
    }

    private void creatButton() {

        // The screen size is read once and reused for all eleven buttons; each call also takes an
        // id and four grid numbers, such as 303, 643, 144 and 82 for the listen button.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        //功能按钮
        ting = ButtonUtils.createButton(ting, rLayout, this, 3001, imageWidth, imageHeight, 303, 643, 144, 82, screenWidth, screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, this, 3002, imageWidth, imageHeight, 513, 643, 144, 82, screenWidth, screenHeight);
        lian = ButtonUtils.createButton(lian, rLayout, this, 3003, imageWidth, imageHeight, 714, 643, 144, 82, screenWidth, screenHeight);
        // Only the mode buttons get this listener here; the answer buttons receive it in lian.
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);

        /*
        *     开始创建 拼音选项按钮
        * */
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth, imageHeight, 117, 297, 64, 52, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth, imageHeight, 117, 367, 64, 52, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth, imageHeight, 117, 432, 64, 52, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth, imageHeight, 117, 500, 64, 52, screenWidth, screenHeight);

        // onClick treats each group of four as its own question with exactly one right answer:
        // 2001 in the first group and 2007 in the second.
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth, imageHeight, 522, 303, 64, 52, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2006, imageWidth, imageHeight, 522, 370, 64, 52, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth, imageHeight, 522, 436, 64, 52, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth, imageHeight, 522, 505, 64, 52, screenWidth, screenHeight);


    }

    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);

        back.setOnClickListener(this);

        // The listen background is loaded here because the screen opens in listen mode.
        mypath = AppData.getImagePath("zhi_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    public void play(int rawId) {
        // Any earlier pool is released first, so each call leaves at most one SoundPool alive, and
        // onDestroy releases that one.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // load returns before the sound is ready, so playback starts from the completion callback,
        // at full left and right volume, priority 0, no loop, normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, rawId, 1);
    }

    @Override
    public void onClick(View v) {
        // Answer ids only play feedback; nothing here records a score or changes the mode.
        switch (v.getId()) {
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
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_right.mp3");
                break;
            case 2008:
                playSong("practice_wrong.mp3");
                break;
            // Mode taps are not handled inline. Each posts code 1, 2 or 3, and mHandler then runs
            // ting, shuo or lian on a later turn of the main loop, after onClick has returned.
            case 3001:
                mHandler.sendEmptyMessage(1);
                break;
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;


            // A switch cannot hold two equal case labels, so this layout id must differ from the
            // numeric ids set in code.
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /*
    ==========================听  说 练  的功能实现方法
     */

    public void ting() {
        // Clearing the listeners makes answer taps do nothing outside practice mode, including
        // after switching back from lian.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);


        mypath = AppData.getImagePath("zhi_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("zhi_listen_audio.mp3");

    }

    /**
     * Speak mode clears the answer listeners the same way as ting, then shows the speak background
     * and audio.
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

        mypath = AppData.getImagePath("zhi_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("zhi_speak_audio.mp3");

    }

    public void lian() {
        // Attaching this activity to all eight answers turns on the right and wrong sounds in
        // onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("zhi_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("zhi_practice_audio.mp3");


    }


    /**
     * Built on the main thread with the no-argument constructor, so it uses that thread's Looper
     * and its callbacks run where the views live.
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
                // Any other message code is ignored.
                default:
                    break;
            }
        }
    };


    public void playSong(String name) {
        // Any exception from the Player is printed and swallowed, so a failed playback never
        // leaves a click or handler callback.
        try {
            mPlayer.playSingle(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            // Stops, then releases the Player and drops the reference, so later playSong calls end
            // in the catch instead of reaching released media.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }


}
