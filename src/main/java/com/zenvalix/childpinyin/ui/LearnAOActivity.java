/*
 * Runs one full-screen lesson screen with a background image and narration, switched among four
 * modes. onCreate loads the layout, lays a bottom row of three mode buttons and a two-by-two grid
 * of answer buttons over the background, binds the Player and plays the listen audio. A mode click
 * becomes a handler message that calls ting, shuo, xie or lian. Each of those loads its background
 * with Glide, starts its audio and decides whether the answer buttons have a listener. Only lian
 * attaches them, and onDestroy stops and releases the audio.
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

public class LearnAOActivity extends Activity implements View.OnClickListener {
    /**
     * Player from Player.getInstance(). setContext in onCreate must precede the first playSong,
     * and onDestroy stops it, releases it and nulls the field.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    /**
     * Created only inside play and null until then. Both play and onDestroy guard on that.
     */
    private SoundPool soundPool;
    private Button mButton1, mButton2, mButton3;
    private ImageView back, ImageBG;
    /**
     * These carry ids 2005 to 2008 and stay without a listener until lian runs.
     */
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;  // 练习时的选项按钮
    /**
     * Button positions and sizes in creatButton are measured in this 966 by 702 frame. The screen
     * fields are set at runtime in creatButton.
     */
    private int screenWidth = 0, screenHeight = 0, imageWidth = 966, imageHeight = 702;
    private String mypath = ""; //更换背景时的路径
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);
        // rLayout is assigned in initView and used as the parent in creatButton, so this order is
        // required.
        initView();
        creatButton();
        mPlayer.setContext(this, this);
        playSong("ao_listen_audio.mp3");
    }
    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this); //根据当前屏幕信息来设置各个控件的位置与大小
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Arguments are the 966 by 702 frame, then x, y, width and height in it, then the screen
        // size. The three mode buttons share y 641 and an 80 by 50 box at x 534, 678 and 813, with
        // ids 2001, 2002 and 2004.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 534.0, 641.0, 80.0, 50.0, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 678.0,641.0, 80.0, 50.0, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight, 813.0, 641.0, 80.0, 50.0, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        // The answer grid has two columns at x 189 and 456 and rows near y 317 to 325 and at 405,
        // each with a 52 by 64 box. c is the lower-left cell.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 189.0,325.0, 52.0, 64.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 456.0,317.0, 52.0, 64.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 189.0,405.0, 52.0, 64.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight,  456.0,405.0,52.0, 64.0, screenWidth, screenHeight);
    }

    private void initView() { //初始化,各个组件都来自此view
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        // Loads the listen background so the screen opens in the same mode as the audio onCreate
        // starts. mypath keeps the last loaded path.
        mypath = AppData.getImagePath("ao_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    public void play(int sound) {
        // Releasing the old pool first keeps at most one SoundPool alive.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool loads in the background, so play is issued from the completion callback: full
        // volume on both sides, no loop, normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1.0f));
        soundPool.load(this, sound, 1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back: //返回主页
                finish();
                break;
            // Mode clicks only post a message. mHandler performs the mode change after this click
            // returns.
            case 2001: //听
                mHandler.sendEmptyMessage(1);
                break;
            case 2002: //说
                mHandler.sendEmptyMessage(2);
                break;
            case 2003: //写
                mHandler.sendEmptyMessage(3);
                break;
            case 2004: //练
                mHandler.sendEmptyMessage(4);
                break;
            // Here the right answer is c (2007), and a, b and d play the wrong sound. These cases
            // fire only while lian's listeners are attached.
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
        }
    }
    /**
     * No Looper is given, so it uses the one of the constructing thread, the main thread, and the
     * mode methods can safely update views from handleMessage.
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
    public void ting() {
        // Removing the answer listeners keeps the grid silent in this mode. shuo and xie start the
        // same way.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ao_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ao_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ao_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ao_speak_audio.mp3");
    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath = AppData.getImagePath("ang_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    public void lian() {
        // Practice mode is the only one that routes answer taps to onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath = AppData.getImagePath("ao_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("ao_practice_audio.mp3");
    }

    public void playSong(String songname) { // 播放对应的音频 songname 是歌曲的名字
        try {
            // Errors from the player are printed and ignored rather than thrown to the caller.
            mPlayer.playSingle(songname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() { // 当activity销毁时需要停止播放并释放内存
        super.onDestroy();
        // The pool exists only if play was called.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // The player is stopped, its media released, and the reference dropped.
            mPlayer = null;
        }
    }
}
