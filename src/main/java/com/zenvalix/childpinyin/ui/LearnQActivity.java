/*
 * Builds a full-screen lesson screen from a background image with twelve buttons laid over it, and
 * plays clips through the shared Player instance. The four bottom buttons (ids 2001 to 2004) post
 * messages 1 to 4 to mHandler, which calls ting, shuo, xie or lian. Each of those loads a new
 * background file from AppData through Glide and plays that page's clip. Only lian attaches
 * listeners to the eight answer buttons (ids 2005 to 2012), and the other three detach them, so
 * answers respond only while lian's page is the last one chosen. onDestroy stops and releases the
 * player.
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
 * One listener serves the back view and all twelve created buttons; onClick tells them apart by
 * view id.
 */
public class LearnQActivity extends Activity implements OnClickListener {
    /**
     * Comes from Player.getInstance(); onDestroy stops and releases it, then clears this field.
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
     * Every ButtonUtils.createButton call passes these two values with the screen size and the
     * button's own coordinates. Those coordinates all fall inside 966 by 704; the rightmost bottom
     * button reaches 831 + 70 = 901.
     */
    private int imageWidth = 966;//背景图片的宽度
    private int imageHeight = 704;//背景图片的高度
    /**
     * Holds the background path last loaded; initView and each page method overwrite it before
     * handing it to Glide.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        //全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);

        // initView looks up rLayout, which creatButton passes to every createButton call, so this
        // order must stay.
        initView();
        creatButton();
        // The player gets this activity before the first clip; the opening background and clip
        // match what ting sets.
        mPlayer.setContext(this, this);
        playSong("q_listen_audio.mp3");
    }

    /*自动创建button*/
    private void creatButton() {
        // Read once here; the button positions are not recomputed if the screen size changes
        // later.
        screenWidth = ScreenUtils.getScreenWidth(this);//动态获取屏幕的宽度
        screenHeight = ScreenUtils.getScreenHeight(this);//动态获取屏幕的高度
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

        // Each call takes the still-null field and keeps the returned button. Ids 2001 to 2004
        // switch pages and get listeners right away.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 473, 615, 70, 70, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 594, 615, 70, 70, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 710, 615, 70, 70, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 831, 615, 70, 70, screenWidth, screenHeight);
        /*为按钮设置监听器*/
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // Ids 2005 to 2012 are created without listeners, so they ignore taps until lian runs. The
        // first column shares x 181 and the second x 571.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 181, 301, 66, 58, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 181, 360, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 181, 417, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 181, 480, 66, 58, screenWidth, screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight, 571, 304, 66, 58, screenWidth, screenHeight);
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight, 571, 363, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight, 571, 421, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight, 571, 483, 66, 58, screenWidth, screenHeight);
    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);    // 设置返回按钮监听

        rLayout = findViewById(R.id.rlayout);
        mypath = AppData.getImagePath("q_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Releases any earlier pool so only one exists, then builds a new one. Playback starts from
     * the load-complete callback because SoundPool.load finishes asynchronously and a sample can
     * only play once loaded.
     */
    public void play(int music) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//创建一个声音池，可以同时最多播放10个音频，音质为5
        // Full volume on both channels, priority 0, loop 0 so it plays once, normal rate 1.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));//播放音乐
        soundPool.load(this, music, 1);//加载音乐
    }

    @Override
    public void onClick(View view) {
        // The numeric cases must match the ids given to ButtonUtils.createButton in creatButton.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Page buttons go through mHandler instead of calling the page methods directly;
            // message 1 to 4 follows the button order.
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
            // Each answer id has a fixed clip: only 2006 and 2010 play practice_right.mp3, and the
            // other six play practice_wrong.mp3. Example: after 2004 leads to lian, tapping 2010
            // plays the right clip.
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
            default:
                break;
        }
    }

    /**
     * Built with no Looper argument during construction, so it binds to the main thread's looper
     * and handleMessage runs there. Values of what other than 1 to 4 fall through and do nothing.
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
     * Clearing all eight answer listeners first means answers stay inert here even if lian ran
     * earlier.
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
        mypath = AppData.getImagePath("q_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("q_listen_audio.mp3");
    }

    /**
     * Same steps as ting, with the speak background and clip.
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
        mypath = AppData.getImagePath("q_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("q_speak_audio.mp3");
    }

    /**
     * Same steps again, with the write background and clip; answers stay disabled.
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
        mypath = AppData.getImagePath("q_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("q_write_audio.mp3");
    }

    /**
     * Practice page, the only place that enables the answer buttons. It starts its own practice
     * audio.
     */
    public void lian() {
        // Calling lian more than once is harmless, since setOnClickListener replaces the earlier
        // listener rather than adding another.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath = AppData.getImagePath("q_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("q_practice_audio.mp3");
    }


    /**
     * Any exception from playSingle is printed and swallowed, so a clip that fails does not close
     * the activity.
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
        // The pool exists only if play was called at some point.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();//停止播放
            mPlayer.releaseMedia();//释放资源,必须
            // Only this activity's reference is dropped; the object came from Player.getInstance.
            mPlayer = null;
        }
    }
}
