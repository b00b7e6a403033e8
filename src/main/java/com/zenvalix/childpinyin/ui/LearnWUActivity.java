/*
 * Shows a full-screen lesson page with three mode buttons (ids 3001–3003) and eight answer buttons
 * (ids 2001–2008) over a background image. Mode clicks post messages 1–3 to mHandler, which calls
 * ting, shuo or lian to swap the background and play that mode's prompt through Player. Only lian
 * makes this activity the answer buttons' listener, so answers react only in practice mode. There
 * 2004 (d1) and 2006 (b2) play the right sound and the rest play the wrong one.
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
 * A single listener handles back, the mode buttons and the answer buttons, told apart by view id.
 */
public class LearnWUActivity extends Activity implements View.OnClickListener {
    private SoundPool soundPool;
    private ImageView back;
    private ImageView ImageBG;
    /**
     * These fields share names with the mode methods below; Java keeps fields and methods in
     * separate namespaces, so both resolve.
     */
    private Button ting, shuo, lian;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    private RelativeLayout rLayout;
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Handed to every createButton call together with the screen size and that button's four
     * numbers.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    private String mypath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // initView assigns rLayout, which creatButton needs as the parent for every button.
        initView();
        creatButton();
        mPlayer.setContext(this, this);
        // Opens in listen mode to match the background initView set. The answer buttons have no
        // listener yet.
        playSong("w_listen_audio.mp3");
    }
    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);
        // Mode buttons are 90 by 70, at x 265, 536 and 776. Their y values differ slightly (642,
        // 636, 652).
        ting= ButtonUtils.createButton(ting,rLayout,this,3001,imageWidth,imageHeight,
                265,642,90,70,screenWidth,screenHeight);
        shuo= ButtonUtils.createButton(shuo,rLayout,this,3002,imageWidth,imageHeight,
                536,636,90,70,screenWidth,screenHeight);
        lian= ButtonUtils.createButton(lian,rLayout,this,3003,imageWidth,imageHeight,
                776,652,90,70,screenWidth,screenHeight);
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);


        // Answer buttons form two columns (x 138 and 569) and four rows (y 289, 350, 416, 483),
        // each 68 by 62. Here ids 2001–2008 are answers, not modes.
        mButtona1 = ButtonUtils.createButton(mButtona1,rLayout,this,2001,imageWidth,imageHeight,
                138,289,68,62,screenWidth,screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1,rLayout,this,2002,imageWidth,imageHeight,
                138,350,68,62,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1,rLayout,this,2003,imageWidth,imageHeight,
                138,416,68,62,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1,rLayout,this,2004,imageWidth,imageHeight,
                138,483,68,62,screenWidth,screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2,rLayout,this,2005,imageWidth,imageHeight,
                569,289,68,62,screenWidth,screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2,rLayout,this,2006,imageWidth,imageHeight,
                569,350,68,62,screenWidth,screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2,rLayout,this,2007,imageWidth,imageHeight,
                569,416,68,62,screenWidth,screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2,rLayout,this,2008,imageWidth,imageHeight,
                569,483,68,62,screenWidth,screenHeight);
    }

    private void initView() {
        // rLayout is looked up first here, and creatButton later depends on it.
        rLayout =findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);


        back.setOnClickListener(this);


        mypath = AppData.getImagePath("w_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }



    @SuppressWarnings("deprecation")
    public void play(int resId) {
        // Each call releases the previous pool before building a new one, so only one pool is held
        // at a time.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Once loading finishes, the sample plays once at full left and right volume, without
        // looping.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each mode id becomes a handler message that decides which mode method runs.
            case 3001:
                mHandler.sendEmptyMessage(1);
                break;
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;

            case 2001:
                playSong("practice_wrong.mp3");
                break;
            case 2002:
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                playSong("practice_wrong.mp3");
                break;
            // 2004 (d1) and 2006 (b2) are the right answers here.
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
            default:
                break;
        }
    }

    /**
     * Bound to the main looper because it is created with the activity, so mode methods run on the
     * UI thread.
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
                    lian();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing the answer listeners makes answer taps silent until lian runs again.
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
     * Same as ting, but with the speak background and prompt.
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
     * The only mode that wires the answer buttons to onClick.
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
        // Set only if play created a pool.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // Later playSong calls then hit a null mPlayer, and the catch in playSong absorbs the
            // exception.
            mPlayer = null;
        }
    }
    public void playSong(String fileName) {
        try {
            // Exceptions from playSingle are printed and dropped, so playback failure does not end
            // the activity.
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
