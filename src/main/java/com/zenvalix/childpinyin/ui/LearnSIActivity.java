/*
 * Shows one full-screen lesson page whose background image and narration switch among three modes,
 * plus a grid of eight answer buttons that respond only in the mode entered through lian(). The
 * three mode buttons and the eight answer buttons are created in code and placed in rLayout over
 * the background image. Clicks on the mode buttons go through mHandler, which calls ting(), shuo()
 * or lian(). Each mode method loads a background path from AppData into ImageBG with Glide and
 * plays a named audio file through the shared Player, and ting() and shuo() remove the answer
 * buttons' listeners again. onCreate must run initView() before creatButton(), because the buttons
 * are added to the rLayout found there.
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

public class LearnSIActivity extends Activity implements View.OnClickListener{
    private RelativeLayout rLayout;
    private Button ting,shuo,lian;
    private ImageView back, ImageBG;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Design image size in pixels, passed to ButtonUtils.createButton together with every button's
     * coordinates and the real screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;
    private SoundPool soundPool;
    /**
     * Path of the background currently shown; initView() and each mode method overwrite it just
     * before handing it to Glide.
     */
    private String mypath ="";

    /**
     * Built during activity construction, so it runs on that thread, and a mode switch queued from
     * onClick runs after the click handler has returned. A what of 1, 2 or 3 selects ting(),
     * shuo() or lian(); any other value does nothing.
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
                    lian();
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // initView() comes first because it finds rLayout, which creatButton() adds every button
        // to, and it also loads the first background.
        initView();
        creatButton();
        // The shared Player gets this activity as its context before the first playSong call on
        // the next line.
        mPlayer.setContext(this,this);
        // Starts in the same state ting() produces: the si_listen background loaded by initView(),
        // its audio, and answer buttons with no listener.
        playSong("si_listen_audio.mp3");

    }

    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // Ids 3001 to 3003 are the mode buttons, and onClick maps them to Handler messages 1 to 3.
        // These three are the only buttons given a listener here.
        ting = ButtonUtils.createButton(ting, rLayout, this, 3001, imageWidth, imageHeight, 385, 648,
                70, 70, screenWidth, screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, this, 3002, imageWidth, imageHeight, 627, 650,
                70, 70, screenWidth, screenHeight);
        lian= ButtonUtils.createButton(lian, rLayout, this, 3003, imageWidth, imageHeight, 879, 644,
                70, 70, screenWidth, screenHeight);
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);

        // Eight answer buttons in two columns of four, ids 2001 to 2004 at x 216 and 2005 to 2008
        // at x 595. They get no listener here, so taps on them do nothing until lian() runs.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth, imageHeight, 216, 305,
                68, 62, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth, imageHeight, 216, 365,
                68, 62, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth, imageHeight, 216, 422,
                68, 62, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth, imageHeight, 216, 483,
                68, 62, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth, imageHeight, 595, 304,
                68, 62, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2006, imageWidth, imageHeight, 595, 365,
                68, 62, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth, imageHeight, 595, 422,
                68, 62, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth, imageHeight, 595, 484,
                68, 62, screenWidth, screenHeight);

    }

    private void initView(){
        rLayout=findViewById(R.id.rlayout);
        back =findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);
        back.setOnClickListener(this);

       mypath = AppData.getImagePath("si_listen_bgimage");
           Glide.with(this).load(new File(mypath)).into(ImageBG);
    }
    /**
     * Plays a raw resource id through a new SoundPool. Any earlier pool is released first, so each
     * call replaces the pool instead of adding samples to it. Playback starts in the load-complete
     * callback because a sample cannot be played before it has loaded.
     */
    public void play(int audio) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        //参数：1、最大数量 2、播放类型 3、音频的质量
        //播放音频
//1.传入音频文件加载后返回来的ID号
//		2、3左右声道大小0.0f-1.0f
//		4.优先级
//		5.循环参数
//		6.播放速度
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        //加载一个音频文件
        //参数：1、上下文对象 2、音频文件 3、优先级
        soundPool.load(this,audio,1);
    }



    //点击响应
    @Override
    public void onClick(View v) {
        // Answer ids 2004 and 2008, the bottom button of each column, play the right-answer sound,
        // and the other six answer ids play the wrong one. Mode ids 3001 to 3003 are forwarded to
        // mHandler instead of being handled here.
        switch(v.getId()){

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
            case 3001:
                mHandler.sendEmptyMessage(1);
                break;
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the answer listeners so the grid ignores taps, then shows the si_listen background
     * and replays its audio. This is the same state that onCreate sets up.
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
        mypath = AppData.getImagePath("si_listen_bgimage");
             Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("si_listen_audio.mp3");
    }


    /**
     * Same steps as ting(), but with the si_speak background and audio, and the answer buttons are
     * again left inert.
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
        mypath = AppData.getImagePath("si_speak_bgimage");
           Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("si_speak_audio.mp3");
    }



    /**
     * The only place the answer buttons get a listener. Like ting() and shuo(), this plays its own
     * audio.
     */
    public void lian() {
        // setOnClickListener replaces any earlier listener, so running lian() twice attaches
        // nothing extra.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("si_practice_bgimage");
             Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("si_practice_audio.mp3");
    }

    /**
     * Any exception thrown by Player is printed and dropped, so a failed playback leaves the
     * screen open and silent.
     */
    public void playSong(String audioStr) {
        try {
            mPlayer.playSingle(audioStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool made by play(), if one exists, then stops and releases the Player
        // and drops this activity's reference to it.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }

    }

}
