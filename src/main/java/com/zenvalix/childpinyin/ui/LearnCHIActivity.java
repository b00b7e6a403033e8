/*
 * Runs a full-screen listen, speak and practice screen for the "chi" lesson. onCreate shows the
 * listen background and plays its audio. The three mode buttons post messages to mHandler, which
 * changes the background through Glide and plays that mode's prompt through Player. The eight
 * answer buttons sit over the background image and only respond after lian() attaches this
 * activity as their listener; ting() and shuo() detach it again. Each answer click plays a right
 * or wrong sound chosen by its view id, and onDestroy releases the SoundPool and the Player.
 */
package com.zenvalix.childpinyin.ui;

import android.annotation.SuppressLint;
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

public class LearnCHIActivity extends Activity implements OnClickListener {


    /**
     * ImageBG is the full-screen background that each mode reloads; back finishes the activity
     * through onClick.
     */
    private ImageView back, ImageBG;
    private Button ting, shuo, lian;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    private RelativeLayout rLayout;
    /**
     * Obtained from Player.getInstance(). onCreate must call setContext before the first playSong,
     * and onDestroy sets this field to null.
     */
    private Player mPlayer = Player.getInstance();

    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Size of the reference background that every button coordinate below is measured against. For
     * example, the answer column at x=138 sits about a seventh of the way across (138/966).
     */
    private int imageWidth = 966;
    private int imageHeight = 704;
    /**
     * Path of the background currently shown, overwritten by initView and by each mode method.
     */
    private  String mypath="";
    /**
     * Only created by play(). It stays null until then, which is why onDestroy checks it.
     */
    private SoundPool soundPool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run before creatButton because the buttons are added to rLayout.
        // setContext must run before playSong so the player is ready.
        setContentView(R.layout.activity_chi_learn);
        initView();
        creatButton();
        mPlayer.setContext(LearnCHIActivity.this, LearnCHIActivity.this);
        playSong("chi_listen_audio.mp3");
    }

    /**
     * Places every button using the screen size and a position and size in reference-image
     * coordinates. This activity is attached as listener only to the three mode buttons here; the
     * answer buttons get it later from lian().
     */
    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(LearnCHIActivity.this);
        screenHeight = ScreenUtils.getScreenHeight(LearnCHIActivity.this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Ids 3001 to 3003 are what onClick switches on, so they must stay distinct from the
        // answer ids 2001 to 2008.
        ting = ButtonUtils.createButton(ting, rLayout, LearnCHIActivity.this, 3001, imageWidth, imageHeight, 265.0, 642.0, 90.0, 70.0, screenWidth, screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, LearnCHIActivity.this, 3002, imageWidth, imageHeight, 536.0, 636.0, 90.0, 70.0, screenWidth, screenHeight);
        lian = ButtonUtils.createButton(lian, rLayout, LearnCHIActivity.this, 3003, imageWidth, imageHeight, 776.0, 652.0, 90.0, 70.0, screenWidth, screenHeight);
        ting.setOnClickListener(LearnCHIActivity.this);
        shuo.setOnClickListener(LearnCHIActivity.this);
        lian.setOnClickListener(LearnCHIActivity.this);
        // Left answer column at x=138, with rows about 61 to 67 units apart. The right column at
        // x=569 uses the same rows.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, LearnCHIActivity.this, 2001, imageWidth, imageHeight, 138.0, 289.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, LearnCHIActivity.this, 2002, imageWidth, imageHeight, 138.0, 350.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, LearnCHIActivity.this, 2003, imageWidth, imageHeight, 138.0, 416.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, LearnCHIActivity.this, 2004, imageWidth, imageHeight, 138, 483.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, LearnCHIActivity.this, 2005, imageWidth, imageHeight, 569.0, 289.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, LearnCHIActivity.this, 2006, imageWidth, imageHeight, 569.0, 350.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, LearnCHIActivity.this, 2007, imageWidth, imageHeight, 569.0, 416.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, LearnCHIActivity.this, 2008, imageWidth, imageHeight, 569, 483.0, 68.0, 62.0, screenWidth, screenHeight);
    }


    /**
     * Looks up the views and shows the listen background, matching the listen audio that onCreate
     * starts.
     */
    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);

        mypath = AppData.getImagePath("chi_listen_bgimage");
        Glide.with(LearnCHIActivity.this).load(new File(mypath)).into(ImageBG);

    }

    /**
     * Replaces any previous SoundPool with a new one for the given raw resource. Playback starts
     * from the load-complete callback because load() returns before the sample is ready.
     */
    public void play(int sound) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, sound, 1);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the view id assigned at creation. Answer ids only arrive while practice
        // mode has listeners attached.
        switch (v.getId()) {
            case 2001:
                playSong("practice_wrong.mp3");
                break;
            case 2002:
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                playSong("practice_wrong.mp3");
                break;
            // 2004 (fourth in the left column) and 2006 (second in the right column) are the only
            // ids that play the "right" sound.
            case 2004:
                playSong("practice_right.mp3");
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
            // Mode clicks post a message instead of switching directly, so the change runs after
            // this click callback returns.
            case 3001:
                mHandler.sendEmptyMessage(1);
                break;
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * mode methods run on the UI thread. Messages 1, 2 and 3 map to ting, shuo and lian.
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

                default:
                    break;
            }
        }
    };

    /**
     * Clearing the listeners makes the answer buttons ignore taps outside practice mode.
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
        mypath = AppData.getImagePath("chi_listen_bgimage");
        Glide.with(LearnCHIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("chi_listen_audio.mp3");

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
        mypath = AppData.getImagePath("chi_speak_bgimage");
        Glide.with(LearnCHIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("chi_speak_audio.mp3");

    }

    public void lian() {
        mButtona1.setOnClickListener(LearnCHIActivity.this);
        mButtonb1.setOnClickListener(LearnCHIActivity.this);
        mButtonc1.setOnClickListener(LearnCHIActivity.this);
        mButtond1.setOnClickListener(LearnCHIActivity.this);
        mButtona2.setOnClickListener(LearnCHIActivity.this);
        mButtonb2.setOnClickListener(LearnCHIActivity.this);
        mButtonc2.setOnClickListener(LearnCHIActivity.this);
        mButtond2.setOnClickListener(LearnCHIActivity.this);
        mypath = AppData.getImagePath("chi_practice_bgimage");
        Glide.with(LearnCHIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("chi_practice_audio.mp3");

    }

    /**
     * Any exception from the player is printed and swallowed, so a missing file or a null mPlayer
     * after onDestroy does not crash the screen.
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
        // Stops and frees both audio sources. Nulling mPlayer makes any later playSong fail inside
        // its catch.
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }

    }
}
