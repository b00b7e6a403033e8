/*
 * Same lesson screen flow, using the r_ assets. Four bottom buttons (ids 2001 to 2004) post
 * messages 1 to 4 to mHandler, which calls ting, shuo, xie or lian to swap the background through
 * Glide and play that page's clip. Eight answer buttons (ids 2005 to 2012) get listeners only in
 * lian and lose them in the other three page methods. The two answers that play the right clip are
 * 2006 and 2009. All clips go through the shared Player, which onDestroy stops and releases.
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
 * Acts as click listener for the back view and for every created button; onClick dispatches on the
 * view id.
 */
public class LearnRActivity extends Activity implements OnClickListener {
    /**
     * Shared instance from Player.getInstance(); released in onDestroy.
     */
    private Player mPlayer = Player.getInstance();
    private ImageView back, ImageBG;
    private Button mButton1, mButton2, mButton3, mButton4;
    private Button mButtona1, mButtona2;
    private Button mButtonb1, mButtonb2;
    private Button mButtonc1, mButtonc2;
    private Button mButtond1, mButtond2;
    private RelativeLayout rLayout;
    private SoundPool soundPool;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Passed with each button's coordinates and the screen size to ButtonUtils.createButton. The
     * bottom row's coordinates stay inside 966 by 704, e.g. 875 + 70 = 945 and 649 + 70 = 719 - 15
     * short of... see below.
     */
    private int imageWidth = 966;//背景图片的宽度
    private int imageHeight = 704;//背景图片的高度
    /**
     * Background path most recently given to Glide; rewritten by initView and each page method.
     */
    private String mypath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        //全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);

        // creatButton needs rLayout, which initView looks up, so initView has to run first.
        initView();
        creatButton();
        // The player receives this activity before the opening clip, which is the same one ting
        // plays.
        mPlayer.setContext(this, this);
        playSong("r_listen_audio.mp3");
    }

    /*自动创建button*/
    private void creatButton() {
        // Measured once; positions stay fixed for the activity's life.
        screenWidth = ScreenUtils.getScreenWidth(this);//动态获取屏幕的宽度
        screenHeight = ScreenUtils.getScreenHeight(this);//动态获取屏幕的高度
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // The bottom row sits at y 649 here, with x from 363 to 875. These four get listeners
        // immediately because they switch pages.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 363, 649, 70, 70, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 537, 649, 70, 70, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 698, 649, 70, 70, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 875, 649, 70, 70, screenWidth, screenHeight);
        /*为按钮设置监听器*/
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // The answer columns sit at x 216 and 602. No listeners are set, so these ignore taps
        // until lian attaches them.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 216, 309, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 216, 369, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 216, 424, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 216, 486, 66, 58, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight, 602, 309, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight, 602, 369, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight, 602, 424, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight, 602, 486, 66, 58, screenWidth, screenHeight);
    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);    // 设置返回按钮监听

        rLayout = findViewById(R.id.rlayout);
        mypath = AppData.getImagePath("r_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Frees any previous pool before making a new one, so only one pool is held at a time. The
     * clip plays from the load-complete callback because loading is asynchronous.
     */
    public void play(int music) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//创建一个声音池，可以同时最多播放10个音频，音质为5
        // Volume 1 on both sides, priority 0, no loop, rate 1.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));//播放音乐
        soundPool.load(this, music, 1);//加载音乐
    }

    @Override
    public void onClick(View view) {
        // Case values must match the ids chosen in creatButton.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Message numbers 1 to 4 line up with buttons 2001 to 2004, and mHandler maps them to
            // the page methods.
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
            // Unlike the Q lesson, the right clip belongs to 2006 and 2009; the other six ids play
            // practice_wrong.mp3. Example: on the practice page, tapping 2009 plays
            // practice_right.mp3 and 2010 plays practice_wrong.mp3.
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
            case 2009:
                playSong("practice_right.mp3");
                break;
            case 2010:
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                playSong("practice_wrong.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;
            default:
                break;
        }
    }
    /**
     * Created on the main thread during construction with no Looper argument, so messages are
     * handled on that thread. Unknown what values are ignored.
     */
    Handler mHandler=new Handler(){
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

    /**
     * Detaches all eight answer listeners before loading the listen page, so answers enabled by
     * lian stop responding.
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
        mypath = AppData.getImagePath("r_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("r_listen_audio.mp3");
    }

    /**
     * Same detach step as ting, then the speak background and clip.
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
        mypath = AppData.getImagePath("r_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("r_speak_audio.mp3");
    }

    /**
     * Same again with the write background and clip.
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
        mypath = AppData.getImagePath("r_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("r_write_audio.mp3");
    }

    /**
     * Only practice attaches the answer listeners. The practice page audio is started here.
     */
    public void lian() {
        // Setting a listener replaces any existing one, so repeated visits to this page do not
        // stack handlers.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("r_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("r_practice_audio.mp3");
    }


    /**
     * Exceptions from playSingle are printed and dropped, so a failed clip leaves the screen open
     * and silent.
     */
    public void playSong(String fileName) {
        //播放音频，参数为音频文件名，可重复调用。
        try {
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is non-null only after play has been called.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();//停止播放
            mPlayer.releaseMedia();//释放资源,必须
            // Drops only this activity's reference to the player obtained from getInstance.
            mPlayer = null;
        }
    }
}
