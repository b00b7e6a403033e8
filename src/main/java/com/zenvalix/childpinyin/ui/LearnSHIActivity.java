/*
 * Runs a second pinyin lesson screen with the same structure: a full-screen background, three mode
 * buttons and eight answer hot spots that ButtonUtils lays over rLayout. A mode tap in onClick
 * posts message 1, 2 or 3 to mHandler, whose handleMessage calls ting, shuo or lian. Each of these
 * reloads the background and narration; lian attaches the answer listeners, while the other two
 * detach them. Answer taps play a right or wrong clip through the Player from
 * Player.getInstance(), which onDestroy stops and releases.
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

public class LearnSHIActivity extends Activity implements View.OnClickListener {

    private ImageView ImageBG;
    private ImageView back;
    private RelativeLayout rLayout;
    /**
     * ting, shuo and lian hold the mode buttons. Answer buttons ending in 1 form the left column,
     * and those ending in 2 form the right.
     */
    private Button ting, shuo, lian, mButtona1, mButtonb1, mButtonc1, mButtond1, mButtona2, mButtonb2,
            mButtonc2, mButtond2;
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Reference frame passed, with the measured screen size, to every createButton call below.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;
    /**
     * Path of the background currently shown; each mode method overwrites it before Glide loads
     * it.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shi_learn);
        // initView must run before creatButton so that rLayout exists as the parent for every
        // created button.
        initView();
        creatButton();
        // The Player needs this context before the first playSong; the opening clip matches the
        // listen background set in initView.
        mPlayer.setContext(this, this);
        playSong("shi_listen_audio.mp3");
    }

    private void creatButton() {

        // Screen size is read once here, so button placement stays fixed for this activity
        // instance.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Mode buttons use ids 3001–3003, outside the 2001–2008 range of the answer buttons, so
        // one switch in onClick can tell them apart.
        ting = ButtonUtils.createButton(ting, rLayout, this, 3001,
                imageWidth, imageHeight, 385.0,
                648.0, 70.0, 70.0, screenWidth,
                screenHeight);
        shuo = ButtonUtils.createButton(shuo, rLayout, this, 3002,
                imageWidth, imageHeight, 627.0,
                650.0, 70.0, 70.0, screenWidth,
                screenHeight);
        lian = ButtonUtils.createButton(lian, rLayout, this, 3003,
                imageWidth, imageHeight, 879.0,
                644.0, 70.0, 70.0, screenWidth,
                screenHeight);

        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);

        // The left answer column sits at x 218 with ids 2001–2004 from top to bottom; the right
        // column uses x 572 and ids 2005–2008. None gets a listener here, so all eight stay inert
        // until lian() runs.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth,
                imageHeight, 218.0, 307.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth,
                imageHeight, 218.0, 369.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth,
                imageHeight, 218.0, 425.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth,
                imageHeight, 218.0, 487.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth,
                imageHeight, 572.0, 312.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2006, imageWidth,
                imageHeight, 572.0, 375.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth,
                imageHeight, 572.0, 429.0, 70.0,
                60.0, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth,
                imageHeight, 572.0, 491.0, 70.0,
                60.0, screenWidth, screenHeight);
    }


    private void initView() {


        // rLayout must be set here because creatButton, called next from onCreate, adds every
        // button into it.
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // The screen starts on the listen artwork, matching the first clip that onCreate plays.
        mypath = AppData.getImagePath("shi_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }



    /**
     * Replaces any earlier SoundPool so that only one exists. Loading is asynchronous, so the clip
     * starts in the load-complete callback at full volume with no loop.
     */
    public void play(int resId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }



    @Override
    public void onClick(View v) {
        // Mode ids post messages 1–3 so the switch runs later from mHandler. Answer ids play
        // feedback at once: mButtond1 (2004) in the left column and mButtonb2 (2006) in the right
        // play practice_right.mp3, and the other six play practice_wrong.mp3.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 听
            case 3001:
                mHandler.sendEmptyMessage(1);
                break;

            // 说
            case 3002:
                mHandler.sendEmptyMessage(2);
                break;

            // 练
            case 3003:
                mHandler.sendEmptyMessage(3);
                break;

            case 2001:
                //mButtona1
                playSong("practice_wrong.mp3");
                break;

            case 2002:
                //mButtonb1
                playSong("practice_wrong.mp3");
                break;
            case 2003:
                //mButtonc1
                playSong("practice_wrong.mp3");
                break;

            case 2004:
                //mButtond1
                playSong("practice_right.mp3");
                break;
            case 2005:
                //mButtona2
                playSong("practice_wrong.mp3");
                break;

            case 2006:
                //mButtonb2
                playSong("practice_right.mp3");
                break;

            case 2007:
                //mButtonc2
                playSong("practice_wrong.mp3");
                break;

            case 2008:
                //mButtond2
                playSong("practice_wrong.mp3");
                break;

            default:
                break;
        }
    }


    /**
     * Detaches all eight answer listeners so that taps on those spots do nothing on the listen
     * screen.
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
        mypath = AppData.getImagePath("shi_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("shi_listen_audio.mp3");
    }

    /**
     * Same detaching as ting, so the answer spots stay inert on the speak screen too.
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
        mypath = AppData.getImagePath("shi_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("shi_speak_audio.mp3");
    }

    /**
     * This is the only place the eight answer buttons get this activity as their listener.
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
        mypath = AppData.getImagePath("shi_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("shi_practice_audio.mp3");
    }

    /**
     * Exceptions from the Player are printed and swallowed, so a failed clip leaves the screen
     * silent instead of ending the activity.
     */
    public void playSong(String songFile) {
        try {
            mPlayer.playSingle(songFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper, so it binds to the main thread running the field initialiser and
     * can update views in handleMessage.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message value other than 1–3 is ignored.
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPool and the Player's media; setting mPlayer to null stops a second
        // release of the same Player.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
