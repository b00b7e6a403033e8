/*
 * Runs the same four-mode lesson screen for a second sound, using its own background keys, clips,
 * button placement and answer key. onCreate inflates activity_p_learn, finds the views, places
 * twelve buttons, binds the shared Player and plays the listen clip. The four mode buttons post
 * messages 1 to 4 to mHandler, which swaps picture and clip on the main thread. Only practice mode
 * wires the eight answer buttons to onClick, and there ids 2005 and 2009 play the right-answer
 * sound.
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

public class LearnNActivity extends Activity implements OnClickListener {

    private ImageView back;
    private ImageView ImageBG;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    /**
     * The answer buttons form two columns: a1 to d1 share the first placement number 225, and a2
     * to d2 share 591. They stay without a listener except in practice mode.
     */
    private Button mButtona1, mButtona2, mButtonb1, mButtonb2, mButtonc1, mButtonc2, mButtond1, mButtond2;
    private RelativeLayout rLayout;


    /**
     * A shared instance from getInstance; onDestroy stops and releases it, then clears this
     * reference.
     */
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Passed as is to every createButton call, next to the screen size and the per-button numbers.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    //选择的背景照片地址
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_p_learn);
        // creatButton depends on rLayout, which is set inside initView, so this order must hold.
        initView();
        creatButton();
        // Binds the player to this activity before the first clip plays.
        mPlayer.setContext(this, this);
        playSong("n_listen_audio.mp3");
    }

    private void creatButton() {
        // 得到屏幕的宽度和高度
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========"
                + screenHeight);

        // Mode buttons 2001 to 2004 share size numbers 90 and 70. The fourth uses 784, 654, while
        // the first three share 635 as their second number.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
                imageWidth, imageHeight, 176, 635, 90, 70, screenWidth,
                screenHeight);
        mButton1.setOnClickListener(this);

        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
                imageWidth, imageHeight, 377, 635, 90, 70, screenWidth,
                screenHeight);
        mButton2.setOnClickListener(this);

        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
                imageWidth, imageHeight, 568, 635, 90, 70, screenWidth,
                screenHeight);
        mButton3.setOnClickListener(this);

        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
                imageWidth, imageHeight, 784, 654, 90, 70, screenWidth,
                screenHeight);
        mButton4.setOnClickListener(this);

        // Ids 2005 to 2012 are created without listeners, so they ignore taps until lian runs.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,  imageWidth, imageHeight, 225, 285, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,  imageWidth, imageHeight, 225, 345, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,  imageWidth, imageHeight, 225, 400, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,  imageWidth, imageHeight, 225, 462, 66, 58, screenWidth, screenHeight);

        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,  imageWidth, imageHeight, 591, 285, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,  imageWidth, imageHeight, 591, 345, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,  imageWidth, imageHeight, 591, 400, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,  imageWidth, imageHeight, 591, 462, 66, 58, screenWidth, screenHeight);

    }

    /**
     * Loads the listen-mode picture so the opening screen agrees with the listen clip from
     * onCreate.
     */
    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        //rLayout是布局，定义为全局变量
        rLayout = findViewById(R.id.rlayout);
        mypath = AppData.getImagePath("n_listen_bgimage");
        // The background comes from a local file whose path AppData maps from the key.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /* 加载某一特定的音频,这是一个公用的方法，当你需要特定音频时，调用它就可以*/
    public void play(int i) {
        // Any earlier pool is released before the replacement is created, so repeated calls do not
        // pile up pools.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The sample is played when loading completes, because load returns at once. It plays one
        // time at volume 1 on both channels, with no loop and rate 1.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, i, 1);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, and ids 2001 to 2004 defer a mode switch to mHandler. In
        // practice mode, the first button of each column (2005 and 2009) plays practice_right.mp3
        // and the other six play practice_wrong.mp3.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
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
            case 2009:
                playSong("practice_right.mp3");
                break;
            case 2010:
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                playSong("practice_wrong.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;
            default:
                break;
        }
    }

    // 点击功能键处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the main looper because it was built there without a Looper.
            // Message values 1 to 4 match the mode button ids 2001 to 2004 in order.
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
                default:
                    break;
            }
        }

    };

    //听
    public void ting(){
        // Clearing the eight answer listeners turns the answers off; ting, shuo and xie all do
        // this before loading their own picture and clip.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("n_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("n_listen_audio.mp3");
    }
    //说
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("n_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("n_speak_audio.mp3");
    }

    //写
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("n_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("n_write_audio.mp3");
    }
    //练
    public void lian(){
        // Practice is the only mode that routes answer taps to onClick, where they are scored by
        // id.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("n_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("n_practice_audio.mp3");
    }

    public void playSong(String song) {
        // Exceptions from the player, including the NullPointerException after onDestroy clears
        // mPlayer, are printed and not rethrown.
        try {
            mPlayer.playSingle(song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool from play and shuts down the shared player; clearing mPlayer sends any
        // later playSong into its catch.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
