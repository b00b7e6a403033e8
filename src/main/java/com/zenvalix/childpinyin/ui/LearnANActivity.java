/*
 * Full-screen lesson screen offering three mode buttons and a column of four answer buttons over a
 * background picture. Mode clicks go from onClick to mHandler as message 1, 2 or 4. handleMessage
 * then calls ting, shuo or lian, each reloading the background through Glide from an AppData path
 * and starting narration on the shared Player. Answer buttons answer clicks only after lian
 * attaches this activity; ting, shuo and xie detach it again. onDestroy releases the sound pool
 * and the Player.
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
 * AN - LearnANActivity
 */
public class LearnANActivity extends Activity implements View.OnClickListener{
    private RelativeLayout rLayout;
    private ImageView back,ImageBG;
    private Button mButton1, mButton2, mButton3;
    private Button mButtona1,mButtonb1,mButtonc1,mButtond1;
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Source background size. Button placement numbers below are written against this 966x702
     * image and passed to ButtonUtils with the screen size.
     */
    private int imageWidth = 966, imageHeight = 702;//原始背景图宽高
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shares activity_e_learn; only back, image_bg and rlayout are looked up from it.
        setContentView(R.layout.activity_e_learn);
        initView();
        // Runs after initView so that rLayout is already found when buttons are added to it.
        creatButton();
        mPlayer.setContext(this,this);
        playSong("an_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // The mode buttons are 66x66 at second values 641, 647 and 650. Ids 2001, 2002 and 2004
        // make onClick post messages 1, 2 and 4.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 213, 641, 66, 66, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 342, 647, 66, 66, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight, 462, 650, 66, 66, screenWidth, screenHeight);
        // Mode buttons respond immediately, while answer buttons stay unwired until lian.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        // The answer buttons are 30x30 in one column at 251, stepping through 308, 352, 398 and
        // 443. Ids 2005 to 2008 must match the onClick cases.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 251, 308, 30, 30,  screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 251, 352, 30, 30,  screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 251, 398, 30, 30,  screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 251, 443, 30, 30,  screenWidth, screenHeight);
    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG= findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        //加载背景图
        mypath = AppData.getImagePath("an_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * 播放
     */
    public void play(int id) {
        // Releasing the previous pool first means each call leaves exactly one live pool.
        if (soundPool != null) soundPool.release();
        /**
         * 参数1： 最多能同时播放的声音的数量
         * 参数2： 声音的类型
         * 参数3： 声音的品质
         */
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        /**
         * 参数1： 上下文
         * 参数2： 声音的id 和 R文件对应
         * 参数3： 优先级
         * */
        // 声音池
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        // Loading runs asynchronously; playback starts in the completion callback at volume 1 on
        // both sides, priority 0, no loop and rate 1.
        soundPool.load(this, id, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
                // The switch is posted, so it runs after this click handler returns.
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

            //正确与错误按钮处理
            case 2005:
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                // Here 2006 is the right answer; 2005, 2007 and 2008 play the wrong-answer sound.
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
     * Created on the main thread without a looper, so handleMessage and the view updates it
     * triggers run on the UI thread.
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

    public void ting(){
        // With listeners removed, answer buttons ignore taps outside lian.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        //加载背景图
        mypath = AppData.getImagePath("an_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("an_listen_audio.mp3");
    }

    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        //加载背景图
        mypath = AppData.getImagePath("an_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("an_speak_audio.mp3");
    }

    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        //加载背景图
        mypath = AppData.getImagePath("v_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }

    public void lian(){
        // Reattaches onClick to the answer buttons, enabling cases 2005 to 2008.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        //加载背景图
        mypath = AppData.getImagePath("an_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("an_practice_audio.mp3");
    }

    public void playSong(String name) {
        try {
            // Exceptions from playSingle are printed and swallowed. This includes the
            // NullPointerException once onDestroy has nulled mPlayer, so no click ends the
            // activity.
            mPlayer.playSingle(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            // Playback is stopped before the shared Player's media is released.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
