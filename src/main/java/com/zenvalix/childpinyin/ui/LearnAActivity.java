/*
 * Full-screen lesson screen with four mode tabs and four answer buttons laid over a background
 * picture. A tab click reaches onClick, which posts message 1 to 4 to mHandler. handleMessage then
 * calls ting, shuo, xie or lian. Each of these marks one tab as selected, reloads the background
 * through Glide from a path AppData returns, and starts narration on the shared Player. Only lian
 * attaches this activity to the answer buttons and the other three detach it, so answers sound
 * only in that mode; onDestroy releases both audio objects.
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

/**a a1-a4**/
public class LearnAActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rLayout;
    private ImageView back;
    private ImageView Timage,Simage,Ximage,Limage,ImageBG;
    private Button mButtona1,mButtonb1,mButtonc1,mButtond1;
    private Player mPlayer = Player.getInstance();
    private SoundPool soundPool;
    /**
     * Both stay 0 until creatButton reads the real screen size.
     */
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Passed to ButtonUtils with the screen size and each button's placement numbers, which are
     * all written against this 1374x983 image.
     */
    private int imageWidth = 1374, imageHeight = 983;//原始背景图宽高
    /**
     * Path of the background currently shown; every mode method overwrites it before loading.
     */
    private String mypath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_a_learn);
        // initView must run first: creatButton adds buttons to rLayout, which stays null until
        // initView looks it up.
        initView();
        creatButton();
        // The Player needs its context before playSong below asks it for the opening narration.
        mPlayer.setContext(this,this);
        playSong("a_listen_audio.mp3");
    }

    private void creatButton() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // The answer buttons share 361 and the 80x70 size and differ only in 419, 492, 561 and
        // 634, so they form one column. Ids 2005 to 2008 must match the cases in onClick.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 361, 419, 80, 70, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 361, 492, 80, 70, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 361, 561, 80, 70, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 361, 634, 80, 70, screenWidth, screenHeight);
    }

    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        Timage = findViewById(R.id.ting);
        // Starts with the first tab highlighted, matching the narration onCreate plays.
        Timage.setSelected(true);
        Simage = findViewById(R.id.shuo);
        Ximage = findViewById(R.id.xie);
        Limage = findViewById(R.id.lian);
        ImageBG= findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        Timage.setOnClickListener(this);
        Simage.setOnClickListener(this);
        Ximage.setOnClickListener(this);
        Limage.setOnClickListener(this);

        //加载背景图
        mypath = AppData.getImagePath("a_listen_bg_image");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * 播放
     **/
    public void play(int id) {
        // Releasing the old pool before building a new one keeps at most one pool alive for this
        // activity.
        if (soundPool != null) soundPool.release();
        /**
         * 参数1： 最多能同时播放的声音的数量
         * 参数2： 声音的类型
         * 参数3： 声音的品质
         */
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        /**
         * 参数1： 上下文
         * 参数2： 声音的id 和 R文件对应
         * 参数3： 优先级
         * */
        // 声音池
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        // Loading runs asynchronously, so playback starts in the completion callback above. That
        // callback plays with left and right volume 1, priority 0, no loop and rate 1.
        soundPool.load(this, id, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back :
                finish();
                break;
            case R.id.ting:
                // Tabs post to mHandler instead of calling the mode method directly, so the switch
                // runs on a later main-loop pass after this click returns.
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.shuo:
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.xie:
                mHandler.sendEmptyMessage(3);
                break;
            case R.id.lian:
                mHandler.sendEmptyMessage(4);
                break;

            //正确与错误按钮处理

            case 2005:
                // Only 2005 plays the right-answer sound; 2006 to 2008 all play the wrong-answer
                // one.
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
            default:
                break;
        }
    }

    /**
     * Built with no looper while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread, where the view changes below are allowed.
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
                default:
                    break;
            }
        }
    };

    public void ting(){
        // Detaching the listeners leaves the answer buttons inert outside lian, where they would
        // otherwise play right or wrong sounds.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        Timage.setSelected(true);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(false);
        //加载背景图
        mypath = AppData.getImagePath("a_listen_bg_image");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("a_listen_audio.mp3");
    }

    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        Timage.setSelected(false);
        Simage.setSelected(true);
        Ximage.setSelected(false);
        Limage.setSelected(false);
        //加载背景图
        mypath = AppData.getImagePath("a_speak_bg_image");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("a_speak_audio.mp3");
    }

    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(true);
        Limage.setSelected(false);
        //加载背景图
        mypath = AppData.getImagePath("a_write_bg_image");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("a_write_audio.mp3");
    }

    public void lian(){
        // Only here are the answer buttons wired back to onClick, which enables cases 2005 to
        // 2008.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        Timage.setSelected(false);
        Simage.setSelected(false);
        Ximage.setSelected(false);
        Limage.setSelected(true);
        //加载背景图
        mypath = AppData.getImagePath("a_practice_bg_image");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("a_practice_audio.mp3");
    }

    public void playSong(String name) {
        try {
            // Any exception from playSingle is printed and swallowed, so a failing audio file
            // never aborts a click. After onDestroy nulls mPlayer, a late call fails here with
            // NullPointerException and is only printed.
            mPlayer.playSingle(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool exists only if play was ever called.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            // Stops the narration before releasing its media on the instance shared through
            // Player.getInstance.
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
