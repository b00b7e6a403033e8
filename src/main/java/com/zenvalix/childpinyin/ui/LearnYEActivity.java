/*
 * Runs one pinyin lesson screen with three modes (listen, speak and practice) over a full-screen
 * background image, with eight answer buttons placed on that image. onCreate must find the views
 * before building buttons, because every button is added to the layout that initView looks up, and
 * the player gets its context before the first audio plays. Tapping a mode button posts a message
 * to mHandler, which calls ting, shuo or lian; each swaps the background and narration, and only
 * lian gives the answer buttons a click listener. In practice mode onClick plays a right or wrong
 * sound for each answer button.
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

public class LearnYEActivity extends Activity implements View.OnClickListener {


    private ImageView back, ImageBG;
    private Button shuo, ting, lian;
    private RelativeLayout rLayout;

    private SoundPool soundPool;
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Size of the background design; every createButton call receives these as the frame for its
     * x, y, width and height values, so a new image with other dimensions needs new numbers here.
     */
    private int imageWidth = 966, imageHeight = 704; //根据图片指定改变
    /**
     * Holds the path of the most recently loaded background; each mode overwrites it before
     * loading.
     */
    private String mypath = "";
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // initView must come first: creatButton passes rLayout, which is null until initView looks
        // it up.
        initView();
        creatButton();
        // Give the player its context before playSong, so the opening listen narration can start
        // at once.
        mPlayer.setContext(this,this);
        playSong("ye_listen_audio.mp3");

    }

    //动态创建button
    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        //听说练按钮
        ting = ButtonUtils.createButton(ting,rLayout,this,3001,imageWidth,imageHeight,265,642,90,70,screenWidth,screenHeight);
        shuo = ButtonUtils.createButton(shuo,rLayout,this,3002,imageWidth,imageHeight,536,636,90,70,screenWidth,screenHeight);
        lian = ButtonUtils.createButton(lian,rLayout,this,3003,imageWidth,imageHeight,776,652,90,70,screenWidth,screenHeight);
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);

        //左边
        mButtona1 = ButtonUtils.createButton(mButtona1,rLayout,this,2001,imageWidth,imageHeight,209,271,68,62,screenWidth,screenHeight);
        mButtonb1 = ButtonUtils. createButton(mButtonb1,rLayout,this,2002,imageWidth,imageHeight,209,335,68,62,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1,rLayout,this,2003,imageWidth,imageHeight,209,389,68,62,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1,rLayout,this,2004,imageWidth,imageHeight,209,450,68,62,screenWidth,screenHeight);

        //右边
        mButtona2 = ButtonUtils.createButton(mButtona2,rLayout,this,2005,imageWidth,imageHeight,566,289,68,62,screenWidth,screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2,rLayout,this,2006,imageWidth,imageHeight,566,350,68,62,screenWidth,screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2,rLayout,this,2007,imageWidth,imageHeight,566,416,68,62,screenWidth,screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2,rLayout,this,2008,imageWidth,imageHeight,566,483,68,62,screenWidth,screenHeight);

    }

    //init
    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        mypath = AppData.getImagePath("ye_listen_bgimage");
        // Starts on the listen background so it matches the listen audio that onCreate plays.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Releases any earlier pool first, so at most one SoundPool is held at a time. Because load is
     * asynchronous, playback starts in the load-complete callback at full left and right volume,
     * with no loop and normal rate.
     */
    public void play(int soundId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, soundId, 1);
    }

    @Override
    public void onClick(View v) {
        // The back id comes from the layout; all other ids are the numbers given in creatButton.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            //听
            case 3001:
                // Mode changes are handed to mHandler, so ting, shuo and lian run on a later pass
                // of the main message loop rather than inside this click.
                mHandler.sendEmptyMessage(1);
                break;
            //说
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            //练
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;

            // In this lesson the right answers are 2004 on the left and 2008 on the right; the
            // other six play the wrong-answer sound.
            case 2001:
                playSong("practice_wrong.mp3");
                break;
            case 2002:
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                playSong("practice_wrong.mp3");
                break;
            case 2004:
                playSong("practice_right.mp3");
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
        }
    }

    //听
    public void ting() {
        // Clearing the listeners disables the answer buttons outside practice, so tapping them
        // during listening plays no right or wrong sound.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("ye_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ye_listen_audio.mp3");
    }

    //说
    public void shuo() {

        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("ye_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ye_speak_audio.mp3");
    }

    //练
    public void lian() {

        // Registering this activity is what lets the 2001 to 2008 cases in onClick ever be
        // reached.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("ye_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ye_practice_audio.mp3");
    }

    /**
     * Created with no Looper argument while the activity is being built, so it is bound to the
     * main thread and its calls can update views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1, 2 and 3 match the ones onClick sends; any other code is ignored.
            switch (msg.what) {
                case 1://听
                    ting();
                    break;
                case 2://说
                    shuo();
                    break;
                case 3://练
                    lian();
                    break;
            }
        }

    };

    //播放音乐文件的函数
    public void playSong(String fileName) {
        // Exceptions from playSingle are printed and not rethrown, so the caller keeps running.
        try {
            mPlayer.playSingle(fileName); //播放指定文件夹下的指定音频文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The pool exists only if play was called.
        if (soundPool != null) soundPool.release();
        if (mPlayer!= null){
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // Nulling the field skips stopping and releasing a second time if onDestroy runs
            // again.
            mPlayer = null;
        }
    }
}
