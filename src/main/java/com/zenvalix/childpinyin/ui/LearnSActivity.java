/*
 * Shows a full-screen lesson screen with four modes (listen, speak, write and practice), chosen by
 * hotspot buttons placed over a background picture. onCreate shows the listen background, builds
 * the four mode buttons and eight answer buttons at fixed spots, and plays the listen audio. A
 * mode-button click posts a message to mHandler, which calls ting, shuo, xie or lian; each swaps
 * the background through Glide and plays that mode's audio through mPlayer. Only lian makes this
 * activity the listener of the answer buttons, and the other three modes detach it, so answers are
 * scored only in practice mode.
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

public class LearnSActivity extends Activity implements View.OnClickListener {

    /**
     * Turns posted mode requests into calls: msg.what 1 to 4 map to ting, shuo, xie and lian, and
     * other values are ignored. It binds to the constructing thread's Looper, so the switch runs
     * after onClick returns.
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
                default:
                    break;
            }
        }

    };
    private SoundPool soundPool;
    /**
     * setContext in onCreate runs before the first playSong; onDestroy stops, releases and clears
     * this reference.
     */
    private Player mPlayer = Player.getInstance();
    /**
     * Mode buttons, ids 2001–2004, in a row at y 601 with 112×114 boxes; unlike the answer
     * buttons, they keep their listener for the life of the screen.
     */
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    private ImageView ImageBG;
    /**
     * Answer buttons, ids 2005–2012: a1–d1 form a left column near x 52–58, and a2–d2 form a right
     * column at x 533, in background coordinates.
     */
    private Button mButtona1;
    private Button mButtonb1;
    private Button mButtonc1;
    private Button mButtond1;
    private Button mButtona2;
    private Button mButtonb2;
    private Button mButtonc2;
    private Button mButtond2;


    private int screenWidth = 0;
    private int screenHeight = 0;
    private RelativeLayout rLayout;
    private ImageView back;
    /**
     * Size of the background artwork; every button rectangle in creatButton is given in this
     * 966×704 frame.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;


    /**
     * Path of the background currently shown; each mode method reassigns it.
     */
    private String mypath = "";


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so the no-title and full-screen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_p_learn);

        // initView must run before creatButton, since the buttons are added to rLayout, which
        // initView looks up.
        initView();

        creatButton();

        mPlayer.setContext(LearnSActivity.this, LearnSActivity.this);
        playSong("s_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // Each call passes a view id, then x, y, width and height in the 966×704 frame, plus the
        // screen size; for example, mButton1 sits at (265, 601) with a 112×114 box. These ids
        // double as the onClick cases, so the mode buttons use 2001–2004 and the answers start at
        // 2005.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth,
                imageHeight, 265, 601, 112, 114, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth,
                imageHeight, 420, 601, 112, 114, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth,
                imageHeight, 581, 601, 112, 114, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth,
                imageHeight, 743, 601, 112, 114, screenWidth, screenHeight);

        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);


        // Answer buttons get no listener here, so they do nothing in the starting listen mode
        // until lian attaches one.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth,
                imageHeight, 58, 233, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth,
                imageHeight, 52, 290, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth,
                imageHeight, 52, 346, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth,
                imageHeight, 58, 409, 66, 58, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth,
                imageHeight, 533, 237, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth,
                imageHeight, 533, 302, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth,
                imageHeight, 533, 356, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth,
                imageHeight, 533, 418, 66, 58, screenWidth, screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);
        // Starts on the listen background to match the listen audio played at the end of onCreate.
        mypath = AppData.getImagePath("s_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, id, 1);

    }

    @Override
    public void onClick(View v) {
        // Ids 2001–2004 post a mode message instead of switching inline; ids 2005–2012 reach this
        // switch only while lian's listeners are attached.
        int id = v.getId();
        switch (id) {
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
            // Answer key: 2008 (d1) and 2011 (c2) play the right sound, and the other six answers
            // play the wrong one.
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
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                playSong("practice_right.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;
            default:
                break;
        }
    }

    /**
     * Listen mode: detaches all eight answer listeners so taps on them are ignored, then shows the
     * listen background and replays the listen audio.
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


        mypath = AppData.getImagePath("s_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("s_listen_audio.mp3");
    }

    /**
     * Speak mode detaches the answer listeners the same way as ting, then loads the speak
     * background and audio.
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
        mypath = AppData.getImagePath("s_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("s_speak_audio.mp3");
    }

    /**
     * Write mode also detaches the answer listeners, then loads the write background and audio;
     * the same answer buttons stay on screen but stop responding.
     */
    public void xie() {

        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("s_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("s_write_audio.mp3");
    }

    /**
     * Practice mode attaches the answer listeners. Like the other three modes, it plays its own
     * audio.
     */
    public void lian() {

        // Re-attaching this activity as the listener is what lets onClick's answer cases 2005–2012
        // run; repeated calls just set the same listener again.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("s_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("s_practice_audio.mp3");
    }

    /**
     * Plays an asset by file name through Player; any exception is printed and swallowed, so a
     * missing or failed sound leaves the lesson running.
     */
    public void playSong(String name) {
        try {

            mPlayer.playSingle(name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player, then nulls the field; the null check skips this block when
     * mPlayer is already null.
     */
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
