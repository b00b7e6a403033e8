/*
 * Full-screen lesson screen where three mode buttons and four answer buttons sit over a background
 * picture. A mode click reaches onClick, which posts message 1, 2 or 4 to mHandler. handleMessage
 * then runs ting, shuo or lian, which reload the background through Glide from an AppData path and
 * start narration on the shared Player. Only lian attaches this activity to the answer buttons,
 * and the other mode methods detach it, so answers sound only in that mode; no tab selection state
 * is kept.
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
 * AI - LearnAIActivity
 */
public class LearnAIActivity extends Activity implements View.OnClickListener{
    private RelativeLayout rLayout;
    private ImageView back,ImageBG;
    private Button mButton1, mButton2, mButton3;
    private Button mButtona1,mButtonb1,mButtonc1,mButtond1;
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Source background size, passed to ButtonUtils with the screen size so each button's
     * placement numbers refer to this 966x699 image.
     */
    private int imageWidth = 966, imageHeight = 699;//原始背景图宽高
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the activity_e_learn layout, from which initView needs only back, image_bg and
        // rlayout.
        setContentView(R.layout.activity_e_learn);
        initView();
        // Must follow initView, because the buttons are added to rLayout, which initView looks up.
        creatButton();
        mPlayer.setContext(this,this);
        playSong("ai_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // The mode buttons share 641 and the 80x50 size. Their ids 2001, 2002 and 2004 lead
        // onClick to post messages 1, 2 and 4.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 534, 641, 80, 50, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 678, 641, 80, 50, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight, 813, 641, 80, 50, screenWidth, screenHeight);
        // Mode buttons are wired at once; answer buttons wait until lian attaches them.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        // The answer buttons are 52x64 each, at (98,278), (506,269), (169,478) and (563,478),
        // forming two rows of two. Ids 2005 to 2008 must match the onClick cases.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 98, 278, 52, 64,  screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 506, 269, 52, 64,  screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 169, 478, 52, 64,  screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 563, 478, 52, 64,  screenWidth, screenHeight);
    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG= findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);
        //加载背景图
        mypath = AppData.getImagePath("ai_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * 播放
     */
    public void play(int id) {
        // Releasing the old pool first keeps at most one pool alive for this activity.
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
        // Loading runs asynchronously; the callback above then plays at volume 1 on both sides,
        // priority 0, no loop and rate 1.
        soundPool.load(this, id, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case 2001:
                // Posting defers the mode switch to a later main-loop pass, after this click has
                // returned.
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
                // On this screen 2006 is the right answer; 2005, 2007 and 2008 play the
                // wrong-answer sound.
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
     * Created on the main thread with no looper, so the mode methods run on the UI thread.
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
        // Detaching keeps the answer buttons silent outside lian.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        //加载背景图
        mypath = AppData.getImagePath("ai_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ai_listen_audio.mp3");
    }

    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        //加载背景图
        mypath = AppData.getImagePath("ai_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ai_speak_audio.mp3");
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
        // Only here do the answer buttons reach onClick, which enables cases 2005 to 2008.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        //加载背景图
        mypath = AppData.getImagePath("ai_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ai_practice_audio.mp3");
    }
    public void playSong(String name) {
        try {
            // Exceptions from playSingle, including the NullPointerException after onDestroy nulls
            // mPlayer, are printed and swallowed so a click never crashes.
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
            // Stops playback before releasing the media of the shared Player instance.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
