/*
 * Shows one lesson screen: a full-screen background picture, four mode buttons and eight answer
 * buttons in two columns placed over it, with narration played through the shared Player. onCreate
 * loads the listening background, builds the buttons, then starts the listening audio. A mode
 * click posts a message 1 to 4 to mHandler, which switches between listen, speak, write and
 * practice by swapping the background and audio. Only practice attaches click handling to the
 * answer buttons, and each answer click then plays a right or wrong sound. onDestroy stops and
 * releases the player.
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
 * Acts as its own click listener, so back, mode and answer clicks all arrive in onClick and are
 * told apart by view id.
 */
public class LearnJActivity extends Activity implements OnClickListener {
    private RelativeLayout rLayout;
    private SoundPool soundPool;
    private Button mButton1, mButton2, mButton3, mButton4;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
    /**
     * Shared instance; onDestroy stops it, releases its media and drops this reference.
     */
    private Player mPlayer = Player.getInstance();

    private ImageView back, ImageBG;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Passed to ButtonUtils.createButton together with the screen size and each button's four
     * placement numbers.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    /**
     * Path of the background currently shown; each mode method overwrites it before handing it to
     * Glide.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; with the
        // fullscreen flag it removes the title and status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);
        // initView must come first, because creatButton adds its buttons to rLayout, which
        // initView looks up.
        initView();
        creatButton();

        // Player gets its context before the first playSong, and listening is the starting mode,
        // matching the background initView loaded.
        mPlayer.setContext(this, this);
        playSong("j_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Ids 2001 to 2004 map in onClick to handler messages 1 to 4, in the order listen, speak,
        // write, practice; these four buttons always listen.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 363, 649, 70, 70, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 537, 649, 70, 70, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 698, 649, 70, 70, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 875, 649, 70, 70, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // First answer column, ids 2005 to 2008 from top to bottom; the vertical values step by
        // roughly 58 to 61.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 218, 309, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 218, 370, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 218, 428, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 218, 487, 66, 58, screenWidth, screenHeight);

        // Second answer column, ids 2009 to 2012, on the same rows as the first. None of the eight
        // gets a listener here, so all stay inert until lian runs.
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight, 570, 314, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight, 570, 371, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight, 570, 428, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight, 570, 487, 66, 58, screenWidth, screenHeight);
    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout = findViewById(R.id.rlayout);

        mypath = AppData.getImagePath("j_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

    }

    public void play(int resId) {
        // Releases any earlier pool so repeated calls don't stack pools. Sound starts from the
        // load listener because SoundPool loads asynchronously.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, resId, 1);
    }

    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper, and
     * the mode methods run there after onClick returns.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();//返回操作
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
            // These cases fire only while lian has the answer buttons listening. Each column has
            // one right answer: 2008, the bottom of the first column, and 2011, the third of the
            // second.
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
                playSong("practice_right.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;
        }
    }

    public void ting() {
        // All eight answer buttons are detached, so taps on them do nothing until practice is
        // chosen again.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        // Reloading the path each time lets a return to listening replace whatever background
        // another mode left.
        mypath = AppData.getImagePath("j_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("j_listen_audio.mp3");

    }

    public void shuo() {
        // Speak mode, like listen and write, blocks answers by clearing every answer listener
        // before it changes the picture.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath = AppData.getImagePath("j_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("j_speak_audio.mp3");
    }

    public void xie() {
        // Write mode clears the same eight listeners, so leaving practice for any other mode turns
        // the answers off.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("j_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("j_write_audio.mp3");
    }

    public void lian() {
        // Practice is the only mode that attaches this activity to the answer buttons, making
        // cases 2005 to 2012 in onClick reachable.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("j_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("j_practice_audio.mp3");

    }

    public void playSong(String fileName) {
        try {
            // Player failures are printed and swallowed, so a missing audio file leaves the screen
            // running.
            mPlayer.playSingle(fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        // Player is shared, so it is stopped and released here; setting the field to null keeps a
        // second pass from releasing it again.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }


}
