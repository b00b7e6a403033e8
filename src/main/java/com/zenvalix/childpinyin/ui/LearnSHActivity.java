/*
 * Runs a pinyin lesson screen: a full-screen background image with mode buttons and four answer
 * hot spots that ButtonUtils lays over rLayout. A mode tap reaches onClick, which posts a numbered
 * message to mHandler. handleMessage then calls ting, shuo, xie or lian, which change the
 * narration clip, the background (except xie) and the answer-button listeners. Answer taps play a
 * right or wrong clip through the Player from Player.getInstance(). onCreate must build the views
 * before the buttons, because the buttons are added into rLayout.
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

public class LearnSHActivity extends Activity implements View.OnClickListener {

    private ImageView ImageBG;
    private ImageView back;
    private RelativeLayout rLayout;
    private Button mButton1, mButton2, mButton3, mButtona1, mButtonb1, mButtonc1, mButtond1, mButtona2, mButtonb2,
            mButtonc2, mButtond2, mButton4;
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Reference frame for every button placement below; each createButton call passes this size
     * together with the measured screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;
    /**
     * Path of the background currently shown; each mode method that changes the background
     * overwrites it before handing it to Glide.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws; with
        // FLAG_FULLSCREEN the artwork gets the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);
        // initView must come first because it looks up rLayout, which creatButton adds every
        // button into.
        initView();
        creatButton();
        // The Player gets its context before the first playSong; the opening clip matches the
        // listen background loaded in initView.
        mPlayer.setContext(this, this);
        playSong("sh_listen_audio.mp3");
    }

    private void creatButton() {
        // Screen size is read once here, so button placement is fixed for this activity instance.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // The mode buttons get ids 2001, 2002 and 2004, which onClick turns into handler messages
        // 1, 2 and 4.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth,
                imageHeight, 241.0, 638.0, 90.0,
                72.0, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth,
                imageHeight, 524.0, 625.0, 90.0,
                72.0, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth,
                imageHeight, 781.0, 647.0, 90.0,
                72.0, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        //练习题选项按钮

        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth,
                imageHeight, 635.0, 227.0, 66.0,
                58.0, screenWidth, screenHeight);
        // The answer buttons sit in one column at x 635 with ids 2005–2008 and get no listener
        // here, so they ignore taps until lian() attaches one.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth,
                imageHeight, 635.0, 278.0, 66.0,
                58.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth,
                imageHeight, 635.0, 349.0, 66.0,
                58.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth,
                imageHeight, 635.0, 411.0, 66.0,
                58.0, screenWidth, screenHeight);
    }


    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);
        // The screen starts on the listen artwork; Glide loads the file at the path AppData
        // returns for the key.
        mypath = AppData.getImagePath("sh_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Only one SoundPool exists at a time because any previous pool is released first. Loading is
     * asynchronous, so playback starts in the load-complete callback at full volume, priority 0,
     * no loop and normal rate.
     */
    public void play(int resId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }

    @Override
    public void onClick(View v) {
        // Mode ids do not switch modes directly; they post a message, and the switch runs from
        // mHandler after this click returns. Answer ids play feedback at once: mButtond1 (2008)
        // plays practice_right.mp3, and 2005–2007 play practice_wrong.mp3.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 听
            case 2001:
                mHandler.sendEmptyMessage(1);
                break;

            // 说
            case 2002:
                mHandler.sendEmptyMessage(2);
                break;

            // 写
            case 2003:
                mHandler.sendEmptyMessage(3);
                break;

            // 练
            case 2004:
                mHandler.sendEmptyMessage(4);
                break;

            //练习题选择

            case 2005:
                playSong("practice_wrong.mp3");
                break;

            case 2006:
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            case 2008:
                playSong("practice_right.mp3");
                break;

            case 2009:
                playSong("practice_wrong.mp3");
                break;

            case 2010:
                playSong("practice_right.mp3");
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


    /**
     * Detaching the answer listeners makes those hot spots do nothing while the listen screen
     * shows.
     */
    public void ting() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("sh_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("sh_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("sh_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("sh_speak_audio.mp3");
    }

    /**
     * Changes only the listeners and the audio; the background stays whatever the previous mode
     * loaded.
     */
    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        playSong("zh_write_audio.mp3");
    }

    /**
     * This is the only mode that attaches the answer buttons, so answers respond only after
     * message 4 has been handled.
     */
    public void lian() {
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("sh_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("sh_practice_audio.mp3");
    }


    /**
     * Any exception from the Player is printed and swallowed, so a failed clip leaves the screen
     * silent instead of ending the activity.
     */
    public void playSong(String songFile) {
        try {
            mPlayer.playSingle(songFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without a Looper argument, so it binds to the main thread that runs the field
     * initialiser, and handleMessage may touch views. Message values other than 1–4 fall through
     * and are ignored.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool and the Player's media; nulling mPlayer keeps this block from running
        // twice on the same Player.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
