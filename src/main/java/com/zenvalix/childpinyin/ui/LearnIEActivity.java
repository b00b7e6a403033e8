/*
 * Runs a full-screen lesson screen for ie whose background picture and narration change with the
 * mode chosen, and whose four answer buttons play a right or wrong sound. onCreate inflates the
 * layout, shows the listen background, builds three mode buttons and four answer buttons on
 * rLayout, then starts the listen narration. A mode tap goes through onClick, which posts a number
 * to mHandler; handleMessage then calls ting, shuo, xie or lian, each of which swaps the
 * background through Glide and starts a clip through playSong. Answer buttons respond only after
 * lian attaches this activity as their listener; the other three mode methods detach it.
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

public class LearnIEActivity extends Activity implements OnClickListener {
    private ImageView back;
    private ImageView ImageBG;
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
     * Reference frame size passed to every ButtonUtils.createButton call, together with each
     * button's x, y, width and height in that frame and the measured screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 702;
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);

        // initView must run first: creatButton adds buttons to rLayout, which is null until
        // initView finds it.
        initView();
        creatButton();
        mPlayer.setContext(this, this);
        playSong("ie_listen_audio.mp3");
    }

    private void creatButton() {

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========"
                + screenHeight);
        // Mode buttons take ids 2001, 2002 and 2004, which onClick maps to handler messages 1, 2
        // and 4, in a row at y 641.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
                imageWidth, imageHeight, 534, 641, 80, 50, screenWidth,
                screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
                imageWidth, imageHeight, 678, 641, 80, 50, screenWidth,
                screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004,
                imageWidth, imageHeight, 813, 641, 80, 50, screenWidth,
                screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        // Answer buttons 2005 to 2008 stand in a column at x 289, about 45 units apart, with no
        // listener yet, so taps on them do nothing until lian runs.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
                imageWidth, imageHeight, 289, 281, 35, 35, screenWidth,
                screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
                imageWidth, imageHeight, 289, 327, 35, 35, screenWidth,
                screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
                imageWidth, imageHeight, 289, 372, 35, 35, screenWidth,
                screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
                imageWidth, imageHeight, 289, 417, 35, 35, screenWidth,
                screenHeight);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        mypath = AppData.getImagePath("ie_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    public void play(int s) {
        // Only one SoundPool is kept: the previous one is released before a new one takes the
        // field, and onDestroy releases the last.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading is asynchronous, so the clip plays from the load callback at full left and right
        // volume, priority 0, no loop, normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, s, 1);

    }

    @Override
    public void onClick(View v) {
        // The back icon and every code-built button share this listener, told apart by id;
        // unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
                // Mode switches are posted, so they run on a later pass of the main looper, after
                // this click returns.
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
                // In this lesson only 2006 plays the right sound.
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
        mypath = AppData.getImagePath("ie_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ie_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ie_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ie_speak_audio.mp3");
    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("i_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    /**
     * Reattaches the answer listeners and plays the practice narration; taps trigger right or
     * wrong sounds.
     */
    public void lian() {
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("ie_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ie_practice_audio.mp3");
    }

    /**
     * Built without a Looper, so it binds to the main thread that constructs the activity; values
     * other than 1 to 4 are ignored.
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
            // Once onDestroy has nulled mPlayer this throws NullPointerException, which the catch
            // prints instead of crashing.
            mPlayer.playSingle(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            // Nulling the field sends any later playSong into its catch block rather than to the
            // released player.
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
