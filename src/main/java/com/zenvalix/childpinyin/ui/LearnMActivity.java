/*
 * Runs one lesson screen with four modes (listen, speak, write, practice), each shown over a
 * full-screen background picture. onCreate finds the views, places twelve buttons on rLayout,
 * binds the shared Player and starts the listen clip. A tap on one of the four mode buttons posts
 * a message to mHandler, which swaps the background picture and clip on the main thread. Only
 * practice mode attaches click handling to the eight answer buttons, and there ids 2008 and 2012
 * play the right-answer sound while the other six play the wrong one.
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

public class LearnMActivity extends Activity implements OnClickListener {

    private ImageView back;
    private ImageView ImageBG;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    /**
     * Eight answer buttons in two columns of four: a1 to d1 all share the first placement number
     * 179, and a2 to d2 share 529. They get a click listener only while practice mode is active.
     */
    private Button mButtona1, mButtona2, mButtonb1, mButtonb2, mButtonc1, mButtonc2, mButtond1, mButtond2;
    private RelativeLayout rLayout;


    /**
     * Comes from getInstance, so it is shared with any other caller of that method; onDestroy
     * stops and releases it and then nulls this field.
     */
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * This 966 by 704 pair is passed unchanged to every createButton call, together with the
     * screen size from ScreenUtils and the per-button numbers in creatButton.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    //选择的背景照片地址
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_m_learn);
        // initView must run before creatButton, since creatButton adds its buttons to rLayout and
        // rLayout is only looked up in initView.
        initView();
        creatButton();
        // The player is given this activity before the first clip is requested on the next line.
        mPlayer.setContext(this, this);
        playSong("m_listen_audio.mp3");
    }

    private void creatButton() {
        // 得到屏幕的宽度和高度
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========"
                + screenHeight);

        // Mode buttons get ids 2001 to 2004, which onClick maps to handler messages 1 to 4. Their
        // listeners are set once here and stay for the life of the screen.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
                imageWidth, imageHeight, 256, 601, 112, 114, screenWidth,
                screenHeight);
        mButton1.setOnClickListener(this);

        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
                imageWidth, imageHeight, 420, 601, 112, 114, screenWidth,
                screenHeight);
        mButton2.setOnClickListener(this);

        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
                imageWidth, imageHeight, 581, 601, 112, 114, screenWidth,
                screenHeight);
        mButton3.setOnClickListener(this);

        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
                imageWidth, imageHeight, 743, 601, 112, 114, screenWidth,
                screenHeight);
        mButton4.setOnClickListener(this);

        // Answer buttons get ids 2005 to 2012 but no listener here, so taps on them do nothing
        // until lian attaches one.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,  imageWidth, imageHeight, 179, 232, 62, 54, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,  imageWidth, imageHeight, 179, 289, 62, 54, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,  imageWidth, imageHeight, 179, 364, 62, 54, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,  imageWidth, imageHeight, 179, 407, 62, 54, screenWidth, screenHeight);

        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,  imageWidth, imageHeight, 529, 232, 62, 54, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,  imageWidth, imageHeight, 529, 300, 62, 54, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,  imageWidth, imageHeight, 529, 354, 62, 54, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,  imageWidth, imageHeight, 529, 417, 62, 54, screenWidth, screenHeight);

    }

    /**
     * Shows the listen-mode background straight away, so the first picture matches the listen clip
     * that onCreate starts.
     */
    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        //rLayout是布局，定义为全局变量
        rLayout = findViewById(R.id.rlayout);
        mypath = AppData.getImagePath("m_listen_bgimage");
        // Glide loads the picture from a local file at the path AppData returns for the key.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /* 加载某一特定的音频,这是一个公用的方法，当你需要特定音频时，调用它就可以*/
    public void play(int i) {
        // Releasing any earlier pool before building a new one means each call leaves only one
        // pool alive, and the earlier pool's sounds end with it.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Playback starts from the load-complete callback because load returns before the sample
        // is ready. The sample plays once, at full left and right volume, with no loop and at
        // normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, i, 1);
    }

    @Override
    public void onClick(View v) {
        // R.id.back closes the screen, and 2001 to 2004 are handed to mHandler. Ids 2005 to 2012
        // only arrive in practice mode. For example, tapping the last button of either column
        // (2008 or 2012) plays practice_right.mp3.
        switch (v.getId()) {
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
                playSong("practice_wrong.mp3");
                break;
            case 2012:
                playSong("practice_right.mp3");
                break;
            default:
                break;
        }
    }

    // 点击功能键处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was built as a field on the main thread with no Looper argument, so it
            // runs on the main looper. Each mode switch happens after the click callback has
            // returned.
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

    //听
    public void ting(){
        // Detaching the answer listeners makes taps on them silent in listen, speak and write
        // modes; ting, shuo and xie each repeat this before changing the picture and clip.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("m_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("m_listen_audio.mp3");
    }
    //说
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        // Speak mode reads key m_speak_bgimage1, while the other modes use keys without a number
        // suffix.
        mypath = AppData.getImagePath("m_speak_bgimage1");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("m_speak_audio.mp3");
    }

    //写
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("m_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("m_write_audio.mp3");
    }
    //练
    public void lian(){
        // Only practice mode hands the answer buttons to onClick, which turns on the right and
        // wrong sounds.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("m_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("m_practice_audio.mp3");
    }

    public void playSong(String song) {
        // Any exception from the player is printed and goes no further. This includes the
        // NullPointerException thrown once onDestroy has nulled mPlayer, so a failing clip does
        // not end the screen.
        try {
            mPlayer.playSingle(song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool made by play, then stops and frees the shared player. Nulling the field
        // sends any later playSong into its catch.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
