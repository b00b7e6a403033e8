/*
 * Shows a full-screen lesson page with four mode buttons (ids 2001–2004) and eight answer buttons
 * (ids 2005–2012) placed over a background image. A mode click posts a message to mHandler, which
 * calls ting, shuo, xie or lian. Each of these loads its own background file through Glide and
 * plays its own prompt through Player. Only lian attaches this activity as listener to the answer
 * buttons, so answers respond only in that mode. An answer click plays a right or wrong sound.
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
 * One listener serves the back view and every generated button, and onClick tells them apart by
 * view id.
 */
public class LearnWActivity extends Activity implements View.OnClickListener {
    private SoundPool soundPool;
    private ImageView back;
    private ImageView ImageBG;
    private Button mButton1, mButton2, mButton3, mButton4;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    private RelativeLayout rLayout;
    /**
     * onDestroy sets this to null after stopping and releasing playback.
     */
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Passed, with the screen size, to every createButton call alongside that button's four
     * position and size numbers.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    /**
     * Overwritten with the current mode's background path on every mode switch.
     */
    private String mypath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);
        // initView must come first because it assigns rLayout, which creatButton adds the buttons
        // to. Reversing the two would hand createButton a null layout.
        initView();
        creatButton();
        // The player needs its context before the first playSong on the next line.
        mPlayer.setContext(this, this);
        // Starts in listen mode to match the background initView loaded. The answer buttons stay
        // without listeners, because creatButton never sets theirs.
        playSong("w_listen_audio.mp3");
    }
    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);
        // The mode buttons share y 649 and size 70 by 70, with x at 363, 537, 698 and 875. Their
        // ids 2001–2004 are the cases onClick maps to handler messages 1–4.
        mButton1 = ButtonUtils.createButton(mButton1,rLayout,this,2001,imageWidth,imageHeight,
                363,649,70,70,screenWidth,screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2,rLayout,this,2002,imageWidth,imageHeight,
                537,649,70,70,screenWidth,screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3,rLayout,this,2003,imageWidth,imageHeight,
                698,649,70,70,screenWidth,screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4,rLayout,this,2004,imageWidth,imageHeight,
                875,649,70,70,screenWidth,screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);


        // Answer buttons sit in two columns (x 151 for the 1 set, 534 for the 2 set) and four rows
        // (y 296, 346, 397, 450), each 66 by 58. They get no listener here; lian attaches one.
        mButtona1 = ButtonUtils.createButton(mButtona1,rLayout,this,2005,imageWidth,imageHeight,
                151,296,66,58,screenWidth,screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1,rLayout,this,2006,imageWidth,imageHeight,
                151,346,66,58,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1,rLayout,this,2007,imageWidth,imageHeight,
                151,397,66,58,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1,rLayout,this,2008,imageWidth,imageHeight,
                151,450,66,58,screenWidth,screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2,rLayout,this,2009,imageWidth,imageHeight,
                534,296,66,58,screenWidth,screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2,rLayout,this,2010,imageWidth,imageHeight,
                534,346,66,58,screenWidth,screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2,rLayout,this,2011,imageWidth,imageHeight,
                534,397,66,58,screenWidth,screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2,rLayout,this,2012,imageWidth,imageHeight,
                534,450,66,58,screenWidth,screenHeight);
    }

    private void initView() {

        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);


        back.setOnClickListener(this);

        rLayout =findViewById(R.id.rlayout);
        mypath = AppData.getImagePath("w_listen_bgimage");
        // Glide loads the file asynchronously into ImageBG, so the image may appear after onCreate
        // returns.
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }





    /**
     * This is the deprecated SoundPool constructor.
     */
    @SuppressWarnings("deprecation")
    public void play(int resId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }
    @Override
    public void onClick(View v) {
        // The generated ids are plain ints compared alongside R.id.back, so they must not collide
        // with that resource id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
                // Mode changes are posted rather than called directly, so they run on a later pass
                // of the handler's looper.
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

            // The answer key here is 2005 (a1) and 2012 (d2), which play the right sound. The
            // other six play the wrong sound.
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
                playSong("practice_wrong.mp3");
                break;
            case 2010:
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                playSong("practice_wrong.mp3");
                break;
            case 2012:
                playSong("practice_right.mp3");
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the mode methods can touch views.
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
                default:
                    break;
            }
        }
    };

    /**
     * Clearing all eight answer listeners means answer taps do nothing outside practice mode,
     * whatever mode came before.
     */
    public void ting(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("w_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("w_listen_audio.mp3");
    }
    /**
     * Same pattern as ting, with the speak background and prompt.
     */
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("w_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("w_speak_audio.mp3");
    }
    /**
     * Same pattern as ting, with the write background and prompt.
     */
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("w_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("w_write_audio.mp3");
    }
    /**
     * Repeated calls are harmless because a view holds only one OnClickListener. Like the other
     * three modes, it plays its own prompt audio.
     */
    public void lian(){
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("w_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("w_practice_audio.mp3");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool exists only if play was called at least once.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // After this, playSong's call on mPlayer throws a NullPointerException, which its
            // catch absorbs.
            mPlayer = null;
        }
    }
    public void playSong(String fileName) {
        // Any exception from playSingle is printed and swallowed, so a failed sound leaves the
        // page running.
        try {
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
