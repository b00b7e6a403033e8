/*
 * Runs one full-screen lesson screen whose four modes come from the ting, shuo, xie and lian views
 * in the layout, with eight answer buttons in two columns placed over the background. onCreate
 * wires those views in initView, creates the answer buttons in creatButton, binds the Player and
 * starts in listen mode. A mode-view tap posts a handler message. Its mode method detaches or
 * attaches all eight answer listeners, marks exactly one of the four views as selected, reloads
 * the background through Glide and plays that mode's audio. onDestroy stops and releases the
 * audio.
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

public class LearnBActivity extends Activity implements View.OnClickListener{
    /**
     * Player from Player.getInstance(). setContext in onCreate precedes the first playSong, and
     * onDestroy stops it, releases it and clears the field.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    private ImageView back,ImageBG;                           //各个背景里的图标: 返回按钮,主页背景
    /**
     * Answer-button coordinates in creatButton use this frame, which is 966 by 699 here.
     */
    private int screenWidth=0,screenHeight=0,imageWidth=966,imageHeight=699;
    private String mypath = "" ;  //更换背景时的路径

    /**
     * Left-column answer buttons, ids 2001 to 2004.
     */
    private Button mButtona1,mButtonb1,mButtonc1,mButtond1;  // 左列选项按钮
    /**
     * Right-column answer buttons, ids 2005 to 2008. None of the eight gets a listener until lian
     * runs.
     */
    private Button mButtona2,mButtonb2,mButtonc2,mButtond2;  // 右列选项按钮

    /**
     * The four mode views. Every mode method selects one and deselects the other three, so exactly
     * one stays selected.
     */
    private ImageView Timage,Simage,Ximage,Limage;  // 点击听说写练时更换图标使用
    /**
     * Assigned only inside play, so it may still be null in onDestroy.
     */
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_b_learn);
        // initView must come first because it assigns rLayout, which creatButton passes as the
        // parent of every answer button.
        initView();
        creatButton();
        mPlayer.setContext(this, this);
        // Plays the listen audio to match the listen background and the selected ting view set in
        // initView.
        playSong("b_listen_audio.mp3");

    }
    @SuppressLint("ClickableViewAccessibility")
    private  void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this);      //根据当前屏幕信息来设置各个控件的位置与大小
        screenHeight=ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);
        // Arguments are the 966 by 699 frame, then x, y, width and height in it, then the screen
        // size. The left column sits at x 254 with y 297, 350, 398 and 451, and every box is 64 by
        // 52.
        mButtona1 = ButtonUtils.createButton(mButtona1,rLayout,this,2001,imageWidth,imageHeight,254.0,297.0, 64.0,52.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1,rLayout,this,2002,imageWidth,imageHeight,254.0,350.0, 64.0,52.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1,rLayout,this,2003,imageWidth,imageHeight,254.0,398.0, 64.0,52.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1,rLayout,this,2004,imageWidth,imageHeight,254.0,451.0,  64.0,52.0, screenWidth, screenHeight);
        // The right column sits at x 568 with y 304, 354, 403 and 457. Unlike the other lesson
        // screens, ids 2001 to 2008 here all belong to answer buttons.
        mButtona2 = ButtonUtils.createButton(mButtona2,rLayout,this,2005,imageWidth,imageHeight,568.0,304.0,64.0, 52.0, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2,rLayout,this,2006,imageWidth,imageHeight,568.0,354.0,64.0, 52.0, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2,rLayout,this,2007,imageWidth,imageHeight,568.0,403.0,64.0, 52.0, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2,rLayout,this,2008,imageWidth,imageHeight,568.0,457.0,64.0, 52.0, screenWidth, screenHeight);
    }

    private void initView() {  //初始化,各个组件都来自此view
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        Timage=findViewById(R.id.ting);
        // Starts with ting selected, matching the listen mode onCreate begins in.
        Timage.setSelected(true);
        Simage=findViewById(R.id.shuo);
        Ximage=findViewById(R.id.xie);
        Limage=findViewById(R.id.lian);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // Mode switching goes through these layout views, not through created buttons.
        Timage.setOnClickListener(this);
        Simage.setOnClickListener(this);
        Ximage.setOnClickListener(this);
        Limage.setOnClickListener(this);
        // mypath records the path of the background loaded last.
        mypath = AppData.getImagePath("b_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    public void play(int sound){
        // Releasing first means each call leaves only the newest pool alive.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Playback waits for the asynchronous load to finish, then plays at volume 1 on both
        // channels, priority 0, once, at rate 1.0.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1.0f));
        soundPool.load(this,  sound, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back: //返回主页
                finish();
                break;
            // Two answers are right here: a1 (2001) in the left column and d2 (2008) in the right
            // one. All six others play the wrong sound, and none of these cases fire unless lian
            // attached the listeners.
            case 2001:                      //播放对应的声音
                playSong("practice_right.mp3");
                break;
            case 2002:
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                playSong("practice_wrong.mp3");
                break;
            case 2004:
                playSong("practice_wrong.mp3");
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
            // The four mode views post messages 1 to 4, and mHandler applies the switch after this
            // click returns.
            case R.id.ting: //听
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.shuo: //说
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.xie: //写
                mHandler.sendEmptyMessage(3);
                break;
            case R.id.lian: //练
                mHandler.sendEmptyMessage(4);
                break;
        }
    }
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and may change views.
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
    public void ting(){
        // Clearing all eight listeners makes answer taps inert outside practice mode. shuo and xie
        // begin the same way.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        // Marks ting alone as selected. The other mode methods set the same four flags with their
        // own view true.
        Timage.setSelected(true);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(false);
        mypath = AppData.getImagePath("b_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("b_listen_audio.mp3");
    }
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        Timage.setSelected(false);
        Simage.setSelected(true);
        Ximage.setSelected(false);
        Limage.setSelected(false);
        // The speak mode loads b_speak_bgimage1, while the other modes use names without a number.
        mypath = AppData.getImagePath("b_speak_bgimage1");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("b_speak_audio.mp3");
    }
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(true);
        Limage.setSelected(false);
        mypath = AppData.getImagePath("b_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("b_write_audio.mp3");
    }
    public void lian(){
        // Practice mode is the only one that reconnects all eight answer buttons to onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(true);
        mypath = AppData.getImagePath("b_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("b_practice_audio.mp3");
    }

    public void playSong(String songname){                 //播放对应的音频 songname 是歌曲的名字
        try {
            // Any exception from the player is printed and swallowed, so a failed audio file
            // leaves the activity running.
            mPlayer.playSingle(songname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {    //当activity销毁时需要停止播放并释放内存
        super.onDestroy();
        // The pool exists only if play was called at least once.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            // Playback is stopped before the media is released, and then the reference is cleared.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
