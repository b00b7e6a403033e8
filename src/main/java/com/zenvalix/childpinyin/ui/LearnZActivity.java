/*
 * Runs a full-screen lesson screen: a background picture, four round mode buttons (listen, speak,
 * write, practice) and eight answer buttons drawn over it. creatButton places every button by
 * passing coordinates measured on a 966x704 reference image, plus the real screen size, to
 * ButtonUtils. All clicks come back to onClick. Mode clicks are posted through mHandler to ting,
 * shuo, xie or lian, and answer clicks play a right or wrong sound. Each mode method reloads the
 * background with Glide from a path AppData resolves and plays a prompt through Player. initView
 * must run before creatButton, because the buttons are added to rLayout, which initView looks up.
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

public class LearnZActivity extends Activity implements View.OnClickListener {


    private ImageView back;
    private ImageView ImageBG;
    private RelativeLayout rLayout;

    /**
     * Taken from Player.getInstance(). onDestroy stops and releases it, then sets this field to
     * null.
     */
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;


    private Button mButton1, mButton2, mButton3, mButton4;
    /**
     * Only mButtond2 has an explicit null initializer, but all twelve stay null until creatButton
     * assigns them. ting, shuo, xie and lian dereference them, so those methods need creatButton
     * to have run first.
     */
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1, mButtona2, mButtonb2, mButtonc2, mButtond2 = null;


    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Size of the reference image that every button coordinate below is measured on. It is handed
     * to ButtonUtils together with the screen size.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //取消状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);
        initView();
        creatButton();
        // Player gets this activity before the first prompt is played on the next line.
        mPlayer.setContext(this,this);
        playSong("z_listen_audio.mp3");
    }


    private void creatButton() {

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // The mode buttons share y 615 and size 70x70, with x at 473, 594, 710 and 831. Their ids
        // 2001 to 2004 are the values onClick switches on.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 473.0, 615.0, 70.0, 70.0, screenWidth, screenHeight);

        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 594.0, 615.0, 70.0, 70.0, screenWidth, screenHeight);

        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 710.0, 615.0, 70.0, 70.0, screenWidth, screenHeight);

        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 831.0, 615.0, 70.0, 70.0, screenWidth, screenHeight);

        // Only the mode buttons get a listener here, so answer buttons ignore taps until lian
        // attaches one.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);


        // Answer buttons sit in two columns at x 208 and 608, with rows at y 271, 330, 378 and 448
        // (449 in the second column). Each is 66x58, with ids 2005 to 2012.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 208.0, 271.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 208.0, 330.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 208.0, 378.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 208.0, 448.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight, 608.0, 271.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight, 608.0, 330.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight, 608.0, 378.0, 66.0, 58.0, screenWidth, screenHeight);

        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight, 608.0, 449.0, 66.0, 58.0, screenWidth, screenHeight);


    }


    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);

        rLayout = findViewById(R.id.rlayout);

        // The listen background is shown first, to match the listen prompt that onCreate plays.
        mypath = AppData.getImagePath("z_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }


    /**
     * Any earlier pool is released before a new one is built, so at most one pool is held. Loading
     * is asynchronous, so playback starts from the load-complete callback: both channels at volume
     * 1, priority 0, no loop, rate 1. Every call loads the resource again.
     */
    public void play(int soundId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        //播放音效
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, soundId, 1);//加载音效
    }


    @Override
    public void onClick(View v) {
        // Mode ids do not switch modes directly. They post messages 1 to 4 to mHandler, which
        // calls the mode method on a later pass of the thread that created it.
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
            // Each answer id has a fixed outcome. Here only 2005 and 2010 play the right sound,
            // and the other six play the wrong one.
            case 2005:
                playSong("practice_right.mp3");
                break;
            case 2006:
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            case 2008:
                playSong("practice_wrong.mp3");
                break;
            case 2009:
                playSong("practice_wrong.mp3");
                break;
            case 2010:
                playSong("practice_right.mp3");
                break;
            case 2011:
                playSong("practice_wrong.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;

        }
    }

    public void ting() {
        // Clearing the listeners leaves the answer buttons on screen but makes taps on them do
        // nothing outside practice mode.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("z_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("z_listen_audio.mp3");
    }

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("z_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("z_speak_audio.mp3");
    }

    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("z_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("z_write_audio.mp3");
    }

    /**
     * This is the only place the answer buttons get a listener. Practice mode changes the
     * background and plays its own prompt.
     */
    public void lian() {
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("z_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("z_practice_audio.mp3");

    }


    /**
     * Maps msg.what 1, 2, 3 and 4 to ting, shuo, xie and lian. Any other value falls through the
     * switch and does nothing.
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




    /**
     * Any exception from playSingle is printed and dropped, so a failed playback leaves the screen
     * running.
     */
    public void playSong(String song) {
        try {
            mPlayer.playSingle(song);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool that play may have created. The player is then stopped, released and
        // cleared, and the null check means this block runs only while the field is still set.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }

}
