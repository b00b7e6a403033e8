/*
 * Runs the same listen, speak and practice screen for the "ci" lesson, reusing the chi layout
 * resource and the same button ids. onCreate shows the listen background and plays its audio. The
 * three mode buttons post messages to mHandler, whose handlers swap the background and prompt and
 * either detach or attach this activity on the eight answer buttons. Answer clicks play a right or
 * wrong sound by id, and onDestroy releases the SoundPool and the Player.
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

/**
 * Answers are checked purely by view id, so each button's position and id must stay paired with
 * the background artwork.
 */
public class LearnCIActivity extends Activity implements OnClickListener {
    private ImageView back, ImageBG;
    private Button ting, shuo, lian;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    private RelativeLayout rLayout;
    /**
     * Filled by creatButton from ScreenUtils and used only to size and place the buttons.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Reference background size for the coordinates in creatButton. For example, an answer at
     * x=544 is about 56% across (544/966).
     */
    private int imageWidth = 966;
    private int imageHeight = 704;
    /**
     * Remains null unless play() is called.
     */
    private SoundPool soundPool;

    /**
     * Shared player set up in onCreate and released and nulled in onDestroy.
     */
    private Player mPlayer = Player.getInstance();

    private String mypath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This screen reuses activity_chi_learn, so it relies on that layout's rlayout, back and
        // image_bg ids.
        setContentView(R.layout.activity_chi_learn);
        initView();
        creatButton();

        // The player needs this context before the first playSong.
        mPlayer.setContext(LearnCIActivity.this, LearnCIActivity.this);
        playSong("ci_listen_audio.mp3");
    }

    /**
     * The mode buttons use the same coordinates as the chi screen, but the answer buttons are
     * placed slightly differently. Only the mode buttons get a listener here, so the answers stay
     * inert until practice mode.
     */
    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(LearnCIActivity.this);
        screenHeight = ScreenUtils.getScreenHeight(LearnCIActivity.this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        ting = ButtonUtils.createButton(ting, rLayout, LearnCIActivity.this, 3001, imageWidth, imageHeight, 265.0, 642.0, 90.0, 70.0, screenWidth, screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, LearnCIActivity.this, 3002, imageWidth, imageHeight, 536.0, 636.0, 90.0, 70.0, screenWidth, screenHeight);
        lian = ButtonUtils.createButton(lian, rLayout, LearnCIActivity.this, 3003, imageWidth, imageHeight, 776.0, 652.0, 90.0, 70.0, screenWidth, screenHeight);
        ting.setOnClickListener(LearnCIActivity.this);
        shuo.setOnClickListener(LearnCIActivity.this);
        lian.setOnClickListener(LearnCIActivity.this);

        // The left column sits at x=141 and the right column at x=544. The right column is shifted
        // down by about 7 to 8 units relative to the left.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, LearnCIActivity.this, 2001, imageWidth, imageHeight, 141.0, 286.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, LearnCIActivity.this, 2002, imageWidth, imageHeight, 141.0, 351.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, LearnCIActivity.this, 2003, imageWidth, imageHeight, 141.0, 415.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, LearnCIActivity.this, 2004, imageWidth, imageHeight, 141, 479.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, LearnCIActivity.this, 2005, imageWidth, imageHeight, 544.0, 294.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, LearnCIActivity.this, 2006, imageWidth, imageHeight, 544.0, 358.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, LearnCIActivity.this, 2007, imageWidth, imageHeight, 544.0, 423.0, 68.0, 62.0, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, LearnCIActivity.this, 2008, imageWidth, imageHeight, 544, 486.0, 68.0, 62.0, screenWidth, screenHeight);
    }


    /**
     * Must run before creatButton, which adds views to rLayout.
     */
    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);

        // Starts in listen mode to match the ci_listen_audio played in onCreate.
        mypath = AppData.getImagePath("ci_listen_bgimage");
        Glide.with(LearnCIActivity.this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Replaces any earlier pool, then plays the sample from the load-complete callback, since
     * load() is asynchronous.
     */
    public void play(int sound) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, sound, 1);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Answer ids only reach here after lian() has attached listeners. Mode ids always do.
        switch (view.getId()) {
            case 2001: // a1
                playSong("practice_wrong.mp3");
                break;
            case 2002: //b1
                playSong("practice_wrong.mp3");
                break;
            case 2003: //c1
                playSong("practice_wrong.mp3");
                break;
            // The right answers are 2004 and 2006. Every other answer id plays the wrong sound.
            case 2004: //d1
                playSong("practice_right.mp3");
                break;
            case 2005: //a2
                playSong("practice_wrong.mp3");
                break;
            case 2006: //b2
                playSong("practice_right.mp3");
                break;
            case 2007: //c2
                playSong("practice_wrong.mp3");
                break;
            case 2008: //d2
                playSong("practice_wrong.mp3");
                break;
            // Mode switches go through mHandler, so they run after this click has been handled.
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
     * Created with the activity on the UI thread, so the mode methods it calls can touch views.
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
     * Listen mode: the answers are disabled by removing their listeners, then the listen
     * background and audio replace whatever was shown.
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
        mypath = AppData.getImagePath("ci_listen_bgimage");
        Glide.with(LearnCIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("ci_listen_audio.mp3");

    }

    /**
     * Speak mode disables the answers like listen mode, but uses the speak image and audio.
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

        mypath = AppData.getImagePath("ci_speak_bgimage");
        Glide.with(LearnCIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("ci_speak_audio.mp3");

    }

    /**
     * Unlike ting and shuo, this also enables the answers; it swaps the background and plays
     * the practice prompt.
     */
    public void lian() {
        // Re-attaching is safe to repeat because setOnClickListener replaces the previous listener
        // rather than adding one.
        mButtona1.setOnClickListener(LearnCIActivity.this);
        mButtonb1.setOnClickListener(LearnCIActivity.this);
        mButtonc1.setOnClickListener(LearnCIActivity.this);
        mButtond1.setOnClickListener(LearnCIActivity.this);
        mButtona2.setOnClickListener(LearnCIActivity.this);
        mButtonb2.setOnClickListener(LearnCIActivity.this);
        mButtonc2.setOnClickListener(LearnCIActivity.this);
        mButtond2.setOnClickListener(LearnCIActivity.this);
        mypath = AppData.getImagePath("ci_practice_bgimage");
        Glide.with(LearnCIActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("ci_practice_audio.mp3");

    }

    /**
     * Failures are printed rather than thrown, including the case where mPlayer has already been
     * nulled by onDestroy.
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
        // Releases the pool only if play() created it, then stops and frees the player so no audio
        // continues after the screen closes.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }

    }

}
