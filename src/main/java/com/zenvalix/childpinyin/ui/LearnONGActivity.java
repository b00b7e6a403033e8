/*
 * Shows a full-screen lesson page built from assets named ong_*, with three mode buttons and four
 * answer buttons placed over a background image. onCreate finds the views, builds the buttons,
 * points the shared Player at this activity and plays the listen audio. A mode click posts a
 * message to mHandler, which runs ting, shuo, xie or lian. Each of these replaces the background
 * through Glide and calls playSong. Only lian gives the answer buttons a listener; of those
 * buttons, 2006 plays the right sound and the others play the wrong one. onDestroy releases the
 * SoundPool and the Player.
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

//ong 学习 和练习同一页面
public class LearnONGActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private SoundPool soundPool;
    /**
     * The instance comes from Player.getInstance(), so onDestroy stops and releases that same
     * instance.
     */
    private Player mPlayer = Player.getInstance();

    private RelativeLayout rLayout;
    /**
     * Three mode buttons are created here. The answer buttons a1 to d1 respond only while practice
     * mode has attached the listener.
     */
    private Button mButton1,mButton2,mButton3, mButtona1,mButtonb1,mButtonc1,mButtond1;

    /**
     * The screen size is filled in by creatButton. The image size is handed unchanged to every
     * createButton call.
     */
    private int screenWidth=0,screenHeight=0,imageWidth=966,imageHeight=702;

    private ImageView ImageBG;
    /**
     * Holds the background path most recently set by a mode method.
     */
    private String mypath="";


    /**
     * Bound to the main thread because it is created as the activity is constructed. Messages
     * posted by onClick run after the click handler returns.
     */
    Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Codes 1 to 4 come from onClick; any other value is ignored.
            switch(msg.what){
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
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before initView, which looks up views in this layout.
        setContentView(R.layout.activity_e_learn);
        // initView assigns rLayout, which creatButton needs as the parent of every button, so the
        // two calls must stay in this order.
        initView();
        creatButton();
//        恢复传播单例中的context
        mPlayer.setContext(this,this);

        //听
        playSong("ong_listen_audio.mp3");
    }

    private void creatButton(){

        //获取屏幕宽度
        screenWidth= ScreenUtils.getScreenWidth(this);
        //获取屏幕高度
        screenHeight=ScreenUtils.getScreenHeight(this);
        // Prints the screen size that all the button placements below rely on.
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //听
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001,imageWidth, imageHeight, 920.0,284.0,66,66,screenWidth,screenHeight);

        //说
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002,imageWidth, imageHeight, 916.0,439.0,66,66,screenWidth,screenHeight);

        //练
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2004,imageWidth, imageHeight, 902.0,602.0,66,66,screenWidth,screenHeight);


        // Only the mode buttons receive the listener here. The answer buttons wait for lian.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        //------------------------------------------------------------------------------
        //练习题

        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005,imageWidth, imageHeight, 130.0,315.0,26,30,screenWidth,screenHeight);
        // The answer ids 2005 to 2008 map to the answer cases in onClick; 2006 is the one that
        // plays the right sound.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006,imageWidth, imageHeight, 130.0,360,26,30,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007,imageWidth, imageHeight, 130.0,406,26,30,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008,imageWidth, imageHeight, 130.0,452,26,30,screenWidth,screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);


        back.setOnClickListener(this);
        // Must be assigned before creatButton runs, since every createButton call receives it.
        rLayout=findViewById(R.id.rlayout);
        //听
        mypath= AppData.getImagePath("ong_listen_bgimage");
        // Starts on the listen background to match the audio that onCreate plays last.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Releases any earlier pool before building a new one, so only one pool is held at a time. The
     * sample plays as soon as its load completes.
     */
    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // Plays at full volume on both channels, priority 0, no loop and rate 1; the load status
        // is not examined.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1,1,0,0,1f));
        soundPool.load(this, id,1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            //听
            case 2001:
                // Mode changes go through mHandler instead of calling the mode methods directly.
                mHandler.sendEmptyMessage(1);
                break;

            //说
            case 2002:
                mHandler.sendEmptyMessage(2);
                break;

            //写
            case 2003:
                mHandler.sendEmptyMessage(3);
                break;

            //练
            case 2004:
                mHandler.sendEmptyMessage(4);
                break;
            // The answer cases only fire after lian has attached this listener.
            case 2005:
                //错误
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                //正确
                playSong("practice_right.mp3");
                break;
            case 2007:
                //错误
                playSong("practice_wrong.mp3");
                break;
            case 2008:
                //错误
                playSong("practice_wrong.mp3");
                break;
        }
    }

    public void ting(){
        // Clearing the answer listeners stops answer clicks from playing feedback outside practice
        // mode.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("ong_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ong_listen_audio.mp3");
    }

    /**
     * Same steps as ting, using the speak background and audio.
     */
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("ong_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("ong_speak_audio.mp3");
    }


    /**
     * Clears the answer listeners the same way as ting and shuo before changing the background and
     * audio.
     */
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("o_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("v_write_audio.mp3");
    }

    public void lian(){
        // Attaching this activity routes the answer clicks to the cases in onClick for 2005 to
        // 2008.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath= AppData.getImagePath("ong_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ong_practice_audio.mp3");
    }

    /**
     * 播放指定的音频文件
     * **/
    public void playSong(String s) {
        try {
            // Exceptions from the player are printed and swallowed, so a failed audio file leaves
            // the page running.
            mPlayer.playSingle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool only if play created one.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // Nulling the field lets the guard above skip a second stop and release.
            mPlayer = null;
        }
    }
}
