/*
 * Runs a full-screen lesson page for the "er" asset set: a background picture read from a file
 * path, a spoken prompt, three mode buttons and four answer hotspots over the picture. onCreate
 * gets the layout views, creates the buttons inside rLayout, sets the shared Player's context and
 * plays the listen prompt. Mode taps pass from onClick to mHandler, and the message code chooses
 * ting, shuo, xie or lian; each one replaces the background and prompt and attaches or removes the
 * answer hotspots' listener. Answer taps trigger a right or wrong sound, and onDestroy releases
 * both audio objects.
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

public class LearnERActivity extends Activity implements View.OnClickListener {


    /**
     * 播放工具类
     */
    private Player mPlayer = Player.getInstance();
    /**
     * 按钮
     */
    private Button
            mButton1, mButton2, mButton3,
            mButtona1,mButtonb1,mButtonc1,mButtond1;

    /**
     * 背景图
     */
    private ImageView ImageBG;
    /**
     * 控件,返回
     */
    private ImageView back;
    /**
     * 屏幕宽和高
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * 背景图宽和高
     */
    private int imageWidth = 966;
    private int imageHeight = 702;
    /**
     * 图片地址
     */
    private String  mypath = "";
    /**
     * 用于播放音频的SoundPool
     */
    private SoundPool soundPool;
    /**
     * 相对布局
     */
    private RelativeLayout rLayout;
    /**
     * Handler
     */
    Handler mHandler = new Handler() {
        // Executes on the main thread, since the Handler is created with the activity; codes 1 to
        // 4 select the mode method and anything else is skipped.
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

    /**
     * rLayout must be found by initView before creatButton places buttons in it, and the Player
     * must get its context before the first playSong.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_e_learn);

        //findViewsByID
        initView();

        creatButton();

        mPlayer.setContext(this, this);

        playSong("er_listen_audio.mp3");
    }

    /**
     * All hotspots are placed in the 966 by 702 background frame together with the screen size.
     * The three 66 by 66 mode buttons sit near the bottom at x 603, 723 and 833, with y 658, 658
     * and 653. Each result is stored back into its field, which is still null here.
     */
    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(LearnERActivity.this);
        screenHeight = ScreenUtils.getScreenHeight(LearnERActivity.this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this,
                2001, imageWidth, imageHeight, 603,
                658, 66, 66, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this,
                2002, imageWidth, imageHeight, 723,
                658, 66, 66, screenWidth, screenHeight);
        // mButton3 uses id 2004, so a tap on it reaches lian through message 4.
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this,
                2004, imageWidth, imageHeight, 833,
                653, 66, 66, screenWidth, screenHeight);

        //监听点击
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        // The four 40 by 50 answer hotspots form a two by two grid: columns at x 280 and 612, rows
        // at y 376 and 453, with a1 and b1 in the upper row. No listener is set here.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this,
                2005, imageWidth, imageHeight, 280,
                376, 40, 50, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this,
                2006, imageWidth, imageHeight, 612,
                376, 40, 50, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this,
                2007, imageWidth, imageHeight, 280,
                453, 40, 50, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this,
                2008, imageWidth, imageHeight, 612,
                453, 40, 50, screenWidth, screenHeight);
    }

    /**
     * 初始化控件和背景图
     */
    private void initView() {
        // 返回
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        // Opens on the listen background, which matches the er_listen_audio prompt played by
        // onCreate, the same state ting produces.
        mypath = AppData.getImagePath("er_listen_bgimage");

        Glide.with(LearnERActivity.this).load(new File(mypath)).into(ImageBG);
    }

    // 返回的资源ID即存放音频在资源目录下的raw目录中的音频ID如：audio.mp3
    public void play(int id) {
        // A new pool with room for 10 streams on the system stream replaces the previous one,
        // which is released first, so only one clip stays loaded.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

        // load finishes asynchronously, so the completion listener starts playback at full volume,
        // priority 0, with no loop and rate 1.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, id, 1);

    }

    //播放点击
    @Override
    public void onClick(View v) {
        // The back image finishes the activity, ids 2001 to 2004 become messages 1 to 4, and ids
        // 2005 to 2008 are answer hotspots.
        switch (v.getId()) {
            case R.id.back:

                finish();

                break;
            case 2001:

                // The handler queues the mode change, so it runs after onClick returns, on a later
                // main-loop pass.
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

                playSong("practice_wrong.mp3");
                break;
            case 2006:

                playSong("practice_wrong.mp3");
                break;
            case 2007:

                // c1, the lower-left cell at 280,453, is the right answer; the other three cells
                // play the wrong sound.
                playSong("practice_right.mp3");
                break;
            case 2008:

                playSong("practice_wrong.mp3");
                break;
        }
    }

    /**
     * Listen mode: clears the answer hotspots' listener so taps on them do nothing, then shows the
     * er listen background and replays its prompt.
     */
    public void ting() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath = AppData.getImagePath("er_listen_bgimage");

        Glide.with(LearnERActivity.this).load(new File(mypath)).into(ImageBG);

        playSong("er_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath = AppData.getImagePath("er_speak_bgimage");

        Glide.with(LearnERActivity.this).load(new File(mypath)).into(ImageBG);

        playSong("er_speak_audio.mp3");
    }

    /**
     * Uses the picture under the eng_listen_bgimage key and plays v_write_audio.mp3; the answer
     * hotspots stay detached as in ting and shuo.
     */
    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath = AppData.getImagePath("eng_listen_bgimage");

        Glide.with(LearnERActivity.this).load(new File(mypath)).into(ImageBG);

        playSong("v_write_audio.mp3");
    }

    public void lian() {
        // lian() is the only mode where the answer buttons respond. It plays its own prompt.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        mypath = AppData.getImagePath("er_practice_bgimage");

        Glide.with(LearnERActivity.this).load(new File(mypath)).into(ImageBG);
        playSong("er_practice_audio.mp3");
    }


    /**
     * 单曲播放
     */
    public void playSong(String url) {
        // Exceptions from playSingle are printed and dropped, so a failed sound does not end the
        // activity.
        try {
            mPlayer.playSingle(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPool only if play made one, then stops and frees the Player's media
        // before nulling the field.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }

}
