/*
 * Runs a full-screen lesson screen with four modes (listen, speak, write, practice), each a pair
 * of background image and narration, and one column of four answer hotspots over the picture. The
 * mode buttons post message 1–4 to mHandler. handleMessage calls ting, shuo, xie or lian, which
 * reload the background through AppData.getImagePath and Glide, play the mode's audio through
 * Player, and clear or attach the answer-button listeners. Answers are scored only in practice
 * mode, where id 2008 plays practice_right.mp3 and the other three play practice_wrong.mp3.
 * onDestroy stops and releases the Player.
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

public class LearnEActivity extends Activity implements View.OnClickListener {
    private ImageView back,ImageBG;
    private SoundPool soundPool;
    /**
     * Player comes from Player.getInstance(); onCreate gives it this activity before the first
     * playSong, and onDestroy stops it, releases it and sets the field to null.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    /**
     * The mode buttons get ids 2001–2004 and the answer buttons 2005–2008; the cases in onClick
     * must use the same numbers.
     */
    private Button mButton1,mButton2,mButton3,mButton4,
            mButtona1,mButtonb1,mButtonc1,mButtond1;//图层mButton1,2,3,4为四个指令 mButtona1,b,c,d为四个字母
    private int screenWidth = 0,screenHeight = 0;//定义屏幕宽高
    /**
     * Passed to every ButtonUtils.createButton call, together with the measured screen size and
     * each button's own position and size numbers.
     */
    private int imageWidth = 1374,imageHeight = 983;//定义图片大小
    /**
     * Always holds the background path most recently requested, overwritten by initView and by
     * each mode method before Glide loads it.
     */
    private String mypath="";//本地路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws; together with the fullscreen flags
        // it hides the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);
        // initView must run first because it assigns rLayout, which creatButton passes into every
        // createButton call.
        initView();
        creatButton();
        // Context is set before the first playSong; the opening listen narration matches the
        // listen background initView loaded.
        mPlayer.setContext(this,this);
        playSong("e_listen_audio.mp3");

    }

    /**
     * Creates the four mode buttons with this activity as their listener, and four answer buttons
     * that get no listener here; lian() attaches theirs.
     */
    private void creatButton(){
        screenWidth =ScreenUtils.getScreenWidth(this);
        screenHeight =ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //创建的是ABCD第一个发音指令
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001, imageWidth, imageHeight,
                372, 830, 156, 161, screenWidth, screenHeight);
        // The mode buttons share y 830 and size 156×161, with x 372, 589, 825 and 1056; left to
        // right they are ids 2001–2004, which open listen, speak, write and practice.
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002, imageWidth, imageHeight,
                589, 830, 156, 161, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2003, imageWidth, imageHeight,
                825, 830, 156, 161, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout,this,2004, imageWidth, imageHeight,
                1056, 830, 156, 161, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        //创建练的试题
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005, imageWidth, imageHeight,
                252, 329, 80, 70, screenWidth, screenHeight);
        // The answer buttons form one column at x 252 with rows at y 329, 416, 494 and 580, each
        // 80×70, carrying ids 2005–2008 from top to bottom.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006, imageWidth, imageHeight,
                252, 416, 80, 70, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007, imageWidth, imageHeight,
                252, 494, 80, 70, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008, imageWidth, imageHeight,
                252, 580, 80, 70, screenWidth, screenHeight);
         }


    /**
     * Binds the back button, the background ImageView and the container for the generated buttons,
     * then has Glide load the listen background from the local file path AppData returns.
     */
    private void initView() {

        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout=findViewById(R.id.rlayout);
        mypath =AppData.getImagePath("e_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }
    //=================封装一个播放器（可使用）（声音文件放到raw文件夹）===================
    public void play(int raw){
        if (soundPool != null) soundPool.release();
        soundPool=new SoundPool(10,AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this,raw,1);
    }
//===========================按钮控制事件=================================
    @Override
    public void onClick(View view) {
        // An id without a case falls through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Mode taps are posted to mHandler. For example, id 2001 sends what=1, handleMessage
            // calls ting(), the answer listeners are cleared, and the listen image and audio
            // return.
            case 2001:
                mHandler.sendEmptyMessage(1); //发送消息给handler
                break;
            case 2002:
                mHandler.sendEmptyMessage(2); //发送消息给handler
                break;
            case 2003:
                mHandler.sendEmptyMessage(3); //发送消息给handler
                break;
            case 2004:
                mHandler.sendEmptyMessage(4); //发送消息给handler
                break;
            // The answer cases are reachable only after lian() has attached this listener to the
            // answer buttons.
            case 2005:
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            // Only the bottom answer, id 2008, is scored right; ids 2005–2007 play the wrong
            // sound.
            case 2008:
                playSong("practice_right.mp3");
                break;
        }
    }
//===================================handler消息处理机制================================
    Handler mHandler = new Handler() { //创建处理信息的Handler
        //覆写handleMessage()方法，接收传过来的Message
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handled on the main thread's looper, since the Handler is created during activity
            // construction; 1 listen, 2 speak, 3 write, 4 practice, and other codes are ignored.
            switch (msg.what) {
                case 1:
                    ting();//这里运行了听前面定义的方法。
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

    //=================听小节=============
//运行点击听的命令，听状态下，清空练的按钮，播放听的文本返回一个文本。根据文本得到它的图片拼成文件的路径。播放听得音频。
    public void ting() {
        // Clearing the four answer listeners turns scoring off when the user leaves practice mode;
        // then the listen background and audio load.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath =AppData.getImagePath("e_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("e_listen_audio.mp3");
    }

    //=================说小节=============
    public void shuo() {
        // Same steps as ting, with the speak image and audio.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath =AppData.getImagePath("e_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("e_speak_audio.mp3");
    }
    //=================写小节=============
    public void xie() {
        // Same steps, with the write image and audio; the answer listeners stay cleared.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath =AppData.getImagePath("e_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("e_write_audio.mp3");
    }
    //=================练小节=============
    public void lian() {
        // The only place the answer buttons get a listener, so answers can be scored only in
        // practice mode.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        mypath =AppData.getImagePath("e_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("e_practice_audio.mp3");
    }

    /**
     * Any exception from playSingle is printed and swallowed, so a playback failure never reaches
     * onCreate or a click handler.
     */
    public void playSong(String fileName) {
        try {
            mPlayer.playSingle(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
        // The null check and setting the field to null below ensure the Player is stopped and
        // released at most once for this activity.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
