/*
 * Runs one full-screen learning page: four stage buttons and eight answer buttons are laid over a
 * background picture. A click on a stage button posts a message to mHandler, which calls ting,
 * shuo, xie or lian. Each of these loads that stage's background from AppData's path into ImageBG
 * through Glide and plays that stage's audio through mPlayer. Only lian attaches the click
 * listener to the eight answer buttons, and the other three stages detach it, so answers sound
 * right or wrong only in the practice stage. onCreate must run initView before creatButton,
 * because creatButton hands rLayout, which initView looks up, to ButtonUtils.createButton.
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

/**
 * 学习页：听、说、写、练四个环节
 *
 */
public class LearnFActivity extends Activity implements View.OnClickListener {

    /**
     * Comes from Player.getInstance. onDestroy stops it, releases its media and nulls this field;
     * after that, a playSong call only prints the resulting exception.
     */
    private Player mPlayer = Player.getInstance();

    private ImageView back;
    private RelativeLayout rLayout;
    /**
     * These stage buttons are built in code with ids 2001 to 2004, and onClick turns those ids
     * into messages 1 to 4.
     */
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;

    /**
     * The first answer column, ids 2005 to 2008. These buttons have no listener until lian runs.
     */
    private Button mButtona1;
    private Button mButtonb1;
    private Button mButtonc1;
    private Button mButtond1;

    /**
     * The second answer column, ids 2009 to 2012, handled the same way as the first.
     */
    private Button mButtona2;
    private Button mButtonb2;
    private Button mButtonc2;
    private Button mButtond2;

    private ImageView ImageBG;
    private SoundPool soundPool;
    /**
     * These stay 0 until creatButton reads them from ScreenUtils.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * This is the design frame of the background picture. Every x, y, width and height given to
     * createButton is in this 966 by 704 frame, and the real screen size is passed alongside it.
     */
    private int imageWidth = 966;
    private int imageHeight = 704;

    /**
     * Each stage method overwrites this path before Glide loads it.
     */
    private String mypath = "";

    /**
     * The Handler has no Looper argument, so it binds to the thread building the activity. Message
     * what 1 to 4 selects ting, shuo, xie or lian, and any other value is ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initView, or its findViewById calls would return null.
        setContentView(R.layout.activity_p_learn);
        initView();
        creatButton();
        // The Player gets this activity before the first playSong call below.
        mPlayer.setContext(this, this);
        // The page opens in the listen stage, since initView already loaded f_listen_bgimage;
        // unlike ting, no listeners need clearing here.
        playSong("f_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);// 获取屏幕宽度
        screenHeight = ScreenUtils.getScreenHeight(this);// 获取屏幕高度;
        System.out.println("w=====" + screenWidth + "   h========"
                + screenHeight);
        // Arguments are the field (still null), parent layout, view id, design size, then x, y,
        // width and height in design pixels, then the screen size. For example, mButton1 sits at
        // (176, 635) and is 90 by 70 in the 966 by 704 frame; the returned button replaces the
        // field.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
                imageWidth, imageHeight, 176, 635, 90, 70, screenWidth,
                screenHeight);

        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
                imageWidth, imageHeight, 377, 635, 90, 70, screenWidth,
                screenHeight);

        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
                imageWidth, imageHeight, 568, 635, 90, 70, screenWidth,
                screenHeight);

        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
                imageWidth, imageHeight, 784, 654, 90, 70, screenWidth,
                screenHeight);

        // Only the stage buttons get a listener here, and the answer buttons wait for lian.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // The first column steps down by about 59 design pixels, at y 288, 347, 406 and 466, and
        // each button is 66 by 58.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
                imageWidth, imageHeight, 225, 288, 66, 58, screenWidth,
                screenHeight);

        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
                imageWidth, imageHeight, 225, 347, 66, 58, screenWidth,
                screenHeight);

        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
                imageWidth, imageHeight, 225, 406, 66, 58, screenWidth,
                screenHeight);

        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
                imageWidth, imageHeight, 225, 466, 66, 58, screenWidth,
                screenHeight);

        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
                imageWidth, imageHeight, 585, 272, 66, 58, screenWidth,
                screenHeight);

        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
                imageWidth, imageHeight, 585, 330, 66, 58, screenWidth,
                screenHeight);

        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
                imageWidth, imageHeight, 585, 388, 66, 58, screenWidth,
                screenHeight);

        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
                imageWidth, imageHeight, 585, 450, 66, 58, screenWidth,
                screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);

        rLayout = findViewById(R.id.rlayout);

        // The first background is the listen image. The file path comes from AppData and Glide
        // decodes it into ImageBG.
        mypath = AppData.getImagePath("f_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    // 自定义Play函数，执行音频播放
    public void play(int resid) {
        // The old pool is released before a new one is made, so at most one pool is held. Playback
        // starts in the load-complete listener because SoundPool.play on a sample that has not
        // finished loading plays nothing.
        if (soundPool != null) soundPool.release();
        // 参数1：可同时播放的流个数，参数2：流类型，参数3：采样率转换质量
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // 参数1：上下文，参数2：音频资源，参数3：优先级
        // 参数1：音频ID，参数2：左声道音量，3：右声道音量，
        // 参数4：优先级，参数5：循环次数，参数6：播放速率
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        // The load is asynchronous, so this returns before any sound starts.
        soundPool.load(this, resid, 1);
    }

    @Override
    public void onClick(View view) {
        // The back view finishes the page, ids 2001 to 2004 go through mHandler, and 2005 to 2012
        // play a feedback sound. The answer ids arrive only after lian has set their listeners.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Posting defers the stage switch to a later main-thread message instead of running it
            // inside the click.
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
                // Id 2008, the lowest button of the first column, is the only right answer there.
                playSong("practice_right.mp3");
                break;
            case 2009:
                playSong("practice_wrong.mp3");
                break;
            case 2010:
                playSong("practice_wrong.mp3");
                break;
            case 2011:
                // In the second column, only id 2011 (third from the top) plays the right sound.
                playSong("practice_right.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;

        }
    }

    public void ting() {
        // Clearing all eight listeners makes answer taps do nothing outside the practice stage;
        // the same block opens shuo and xie.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);

        mypath = AppData.getImagePath("f_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        //开始播放声音
        playSong("f_listen_audio.mp3");
    }

    /**
     * Speak stage: it follows the same steps as ting with the f_speak assets.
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

        mypath = AppData.getImagePath("f_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        //开始播放声音
        playSong("f_speak_audio.mp3");
    }

    /**
     * Write stage: it follows the same steps with the f_write assets.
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

        mypath = AppData.getImagePath("f_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        //开始播放声音
        playSong("f_write_audio.mp3");
    }

    public void lian() {
        // Setting this activity as listener activates the onClick cases 2005 to 2012.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);

        mypath = AppData.getImagePath("f_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);

        //练习中的提示音
        playSong("f_practice_audio.mp3");
    }

    /**
     * 播放音频
     *@param path
     *  音频文件名
     */
    public void playSong(String path){

        // Any exception from the Player is printed and swallowed, so a failed sound leaves the
        // page running.
        try {
            mPlayer.playSingle(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is non-null only if play was ever called.
        if (soundPool != null) soundPool.release();
        if(null!=mPlayer){
            //停止播放音频
            mPlayer.stopPlay();
            //释放音频资源
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
