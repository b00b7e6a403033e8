/*
 * Runs a lesson with the same four modes as LearnXActivity, but the mode switches are four buttons
 * made in code (ids 2001 to 2004) rather than layout images, and no selected state is shown. A
 * click on one posts message 1 to 4 to mHandler. mHandler calls ting, shuo, xie or lian, and each
 * one swaps the Glide-loaded background and starts that mode's audio through the shared Player.
 * The mode methods also move this activity on or off the eight answer buttons (ids 2005 to 2012).
 * Only while it is attached does onClick play a right or wrong sound for them.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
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

public class LearnYActivity extends Activity implements View.OnClickListener {


    private RelativeLayout rLayout;

    /**
     * Only back and the background come from the layout; the mode and answer buttons are made in
     * creatButton.
     */
    private ImageView back,ImageBG;

    /**
     * Mode buttons, ids 2001 to 2004. Their listener is set once in creatButton and never removed,
     * so they work in every mode.
     */
    private Button mButton1, mButton2, mButton3, mButton4;
    /**
     * Answer buttons, ids 2005 to 2012. Their listener is switched by the mode methods.
     */
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;

    private Player mPlayer = Player.getInstance();

    private SoundPool soundPool; // 声音池

    private int screenWidth = 0;  //实际屏幕宽度像素
    private int screenHeight = 0; //实际的高度像素
    /**
     * Background size in its own pixels (966 by 704). Every button's placement numbers are in this
     * space and passed to createButton with the real screen size.
     */
    private int imageWidth = 966; //图片原始宽度
    private int imageHeight = 704;

    /**
     * Path of the background loaded last, overwritten by each mode switch.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);
        // creatButton needs rLayout, which initView assigns, so initView has to run first.
        initView();
        creatButton();

        mPlayer.setContext(this,this);

        // initView already loaded the listen background, so only the audio starts here.
        playSong("y_listen_audio.mp3");

    }

    /**
     * 创建按钮
     */
    private void creatButton(){

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        // Bottom row of mode buttons. The first three share 635 (at 176, 377 and 568), the fourth
        // sits at 784, 654, and all four share 90 and 70.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 176, 635, 90, 70, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 377, 635, 90, 70, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 568, 635, 90, 70, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 784, 654, 90, 70, screenWidth, screenHeight);

        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // Left answer column, ids 2005 to 2008, at 136 across. The right column, 2009 to 2012,
        // sits at 534. Both step down through 294, 346, 406 and 461 and share 66 and 58.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 136, 294, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 136, 346, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 136, 406, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 136, 461, 66, 58, screenWidth, screenHeight);

        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight, 534, 294, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight, 534, 346, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight, 534, 406, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight, 534, 461, 66, 58, screenWidth, screenHeight);


    }

    /*初始化*/
    private void initView() {

        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // Assigned here for creatButton, which runs after initView.
        rLayout = findViewById(R.id.rlayout);

        mypath = AppData.getImagePath("y_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /*自定义播放方法*/
    public void play(int resId) {
        // Each call releases the previous pool and creates a new one, so only the most recent
        // sound from play can still be heard.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading is asynchronous; the sound plays from the load-complete callback at full volume,
        // without looping, at normal rate.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Mode buttons post codes 1 to 4 instead of switching inline, so the switch runs after
            // onClick returns.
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

            // Answer ids: 2005 (top left) and 2011 (third on the right) play the right sound; the
            // other six play the wrong one.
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
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                playSong("practice_right.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;

            // back comes from the layout, so its id is an R.id value rather than one of the 2001
            // to 2012 ids given in code.
            case R.id.back:
                finish();
                break;
        }
    }


    public void ting() {

        // Removing the listener stops answer clicks from reaching onClick outside practice mode.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("y_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("y_listen_audio.mp3");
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

        mypath = AppData.getImagePath("y_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("y_speak_audio.mp3");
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

        mypath = AppData.getImagePath("y_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        playSong("y_write_audio.mp3");
    }

    /**
     * Practice mode. It is the only mode that attaches the answer listeners, and it plays its
     * own prompt audio.
     */
    public void lian() {

        // Attaching this activity routes answer clicks to the 2005 to 2012 cases.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("y_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("y_practice_audio.mp3");

    }

    /**
     * Exceptions from Player.playSingle are caught and printed, so a failed sound does not end the
     * screen.
     */
    public void playSong(String fileName) {

        try {
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code 1 calls ting, 2 shuo, 3 xie and 4 lian; any other code is ignored. It is created as a
     * field, so it uses the looper of the thread that builds the activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
        };
    };



    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only if play was ever called.
		if (soundPool != null) soundPool.release();

        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // The reference is dropped after release, so this activity no longer holds the shared
            // player.
            mPlayer = null;
        }
	}

}
