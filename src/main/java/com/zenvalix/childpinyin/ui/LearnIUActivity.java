/*
 * Shows one lesson screen: a full-screen background picture, three mode buttons and four answer
 * buttons placed over it, with narration played through the shared Player. onCreate loads the
 * listening background, builds the buttons, then starts the listening audio. A mode click posts a
 * message to mHandler, and the handler swaps the background and audio. The answer buttons listen
 * only in practice mode, where each click plays a right or wrong sound. onDestroy stops and
 * releases the player.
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

/**
 * Acts as its own click listener, so back, mode and answer clicks all arrive in onClick and are
 * told apart by view id.
 */
public class LearnIUActivity extends Activity implements OnClickListener {
    private RelativeLayout rLayout;
    private SoundPool soundPool;
    private Button mButton1, mButton2, mButton3;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    /**
     * Shared instance; onDestroy stops it, releases its media and drops this reference.
     */
    private Player mPlayer = Player.getInstance();

    private ImageView back, ImageBG;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Passed to ButtonUtils.createButton together with the screen size and each button's four
     * placement numbers.
     */
    private int imageWidth = 966;
    private int imageHeight = 702;

    /**
     * Path of the background currently shown; each mode method overwrites it before handing it to
     * Glide.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; with the
        // fullscreen flag it removes the title and status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);
        // initView must come first, because creatButton adds its buttons to rLayout, which
        // initView looks up.
        initView();
        creatButton();
        // Player gets its context before the first playSong, and listening is the starting mode,
        // matching the background initView loaded.
        mPlayer.setContext(this, this);
        playSong("iu_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // In onClick, ids 2001, 2002 and 2004 become handler messages 1, 2 and 4, which select
        // listen, speak and practice.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 630, 658, 66, 66, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 723, 658, 66, 66, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight, 833, 653, 66, 66, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        // Answer buttons get no listener here, so they stay inert until lian attaches one; the
        // other modes detach it again.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 400, 273, 40, 50, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 400, 354, 40, 50, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 400, 431, 40, 50, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 400, 508, 40, 50, screenWidth, screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        mypath = AppData.getImagePath("iu_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    public void play(int resId) {
        // Releases any earlier pool so repeated calls don't stack pools. Sound starts from the
        // load listener because SoundPool loads asynchronously.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }

    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper, and
     * the mode methods run there after onClick returns.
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
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();//返回操作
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
            // These cases fire only while lian has the answer buttons listening; 2006 is the one
            // answer that plays the right sound.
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

    public void ting() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        // Reloading the path each time lets a return to listening replace whatever background
        // another mode left.
        mypath = AppData.getImagePath("iu_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("iu_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("iu_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("iu_speak_audio.mp3");

    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ing_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    public void lian() {
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("iu_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("iu_practice_audio.mp3");
    }

    public void playSong(String fileName) {
        try {
            // Player failures are printed and swallowed, so a missing audio file leaves the screen
            // running.
            mPlayer.playSingle(fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        // Player is shared, so it is stopped and released here; setting the field to null keeps a
        // second pass from releasing it again.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }


}
