/*
 * Runs a full-screen lesson screen with four modes, each pairing a background image with a
 * narration clip, plus hotspot buttons laid over the picture. A tap on a mode button goes through
 * onClick, which posts message 1–4 to mHandler. handleMessage then calls ting, shuo, xie or lian,
 * and each of these reloads the background from the path AppData.getImagePath returns, plays audio
 * through Player, and clears or attaches the listeners on the eight answer buttons. Answer taps
 * reach onClick only after lian has run; there, one button per group plays practice_right.mp3 and
 * the rest play practice_wrong.mp3. onDestroy stops and releases the Player.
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
 * 学习d
 */

public class LearnDActivity extends Activity implements View.OnClickListener {
    private ImageView back,ImageBG;
    private SoundPool soundPool;
    /**
     * Player comes from Player.getInstance(); onCreate gives it this activity before the first
     * playSong, and onDestroy stops it, releases it and sets the field to null.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    /**
     * The mode buttons get ids 2001–2004 and the two answer groups get 2005–2008 and 2009–2012;
     * onClick dispatches on exactly these numbers, so any id changed here must change there too.
     */
    private Button mButton1,mButton2,mButton3,mButton4,
            mButtona1,mButtonb1,mButtonc1,mButtond1,
            mButtona2,mButtonb2,mButtonc2,mButtond2;//图层mButton1,2,3,4为四个指令 mButtona1,b,c,d为四个字母
    private int screenWidth = 0,screenHeight = 0;//定义屏幕宽高
    /**
     * Passed to every ButtonUtils.createButton call, together with the measured screen size and
     * each button's own position and size numbers.
     */
    private int imageWidth = 966,imageHeight = 704;//定义图片大小
    /**
     * Holds the background path most recently requested; initView and every mode method overwrite
     * it just before Glide loads it.
     */
    private String mypath="";//本地路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; with the flags
        // below it hides the title bar and the status bar for the whole lesson.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_p_learn);//关联d图层
        // initView must run before creatButton because it assigns rLayout, which creatButton
        // passes into every createButton call; in the other order rLayout would still be null.
        initView();//背景控件
        creatButton();//按钮控件
        // Player receives the context before the first playSong, so the screen opens in listen
        // mode, matching the background initView loaded, without going through ting().
        mPlayer.setContext(this,this);
        playSong("d_listen_audio.mp3");//播放听的声音

    }

    /**
     * Reads the screen size once, then builds all twelve buttons. Only the four mode buttons get
     * this activity as a listener here; this method sets none on the eight answer buttons, and
     * lian() is where they get one.
     */
    private void creatButton(){
        screenWidth =ScreenUtils.getScreenWidth(this);
        screenHeight =ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //创建的是ABCD第一个发音指令
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001, imageWidth, imageHeight,
                363, 649, 70, 70, screenWidth, screenHeight);
        // The mode buttons share y 649 and size 70×70 and differ only in x (363, 537, 698, 875).
        // Left to right they carry ids 2001–2004 and so open listen, speak, write and practice
        // through mHandler.
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002, imageWidth, imageHeight,
                537, 649, 70, 70, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2003, imageWidth, imageHeight,
                698, 649, 70, 70, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout,this,2004, imageWidth, imageHeight,
                875, 649, 70, 70, screenWidth, screenHeight);
        // The mode buttons keep this listener in every mode, so the user can switch from any mode
        // to any other.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        //创建练的第一组试题
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005, imageWidth, imageHeight,
                218, 309, 66, 58, screenWidth, screenHeight);
        // First answer group: one column at x 218, rows at y 309, 367, 424 and 487, each 66×58,
        // with ids 2005–2008 from top to bottom.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006, imageWidth, imageHeight,
                218, 367, 66, 58, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007, imageWidth, imageHeight,
                218, 424, 66, 58, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008, imageWidth, imageHeight,
                218, 487, 66, 58, screenWidth, screenHeight);
         //创建练的第二组试题
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout,this,2009, imageWidth, imageHeight,
                577, 291, 66, 58, screenWidth, screenHeight);
        // Second answer group: a column at x 577, rows at y 291, 350, 408 and 469, with ids
        // 2009–2012 from top to bottom.
        mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout,this,2010, imageWidth, imageHeight,
                577, 350, 66, 58, screenWidth, screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout,this,2011, imageWidth, imageHeight,
                577,408, 66, 58, screenWidth, screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout,this,2012, imageWidth, imageHeight,
                577, 469, 66, 58, screenWidth, screenHeight);

    }


    /**
     * Binds the back button, the background ImageView and the container for the generated buttons,
     * then has Glide load the listen background from a local File built from AppData.getImagePath.
     */
    private void initView() {

        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout=findViewById(R.id.rlayout);
        mypath =AppData.getImagePath("d_listen_bgimage");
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
        // One handler serves the back, mode and answer buttons; an id without a case falls through
        // the switch and nothing happens.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Mode taps post a message instead of switching inline. For example, the fourth mode
            // button (id 2004) sends what=4, handleMessage calls lian(), the practice background
            // and audio load, and the answer buttons start reporting here.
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
            // The answer cases can only be reached while the answer buttons hold this listener,
            // that is, after lian() and before another mode clears it.
            case 2005:
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                playSong("practice_wrong.mp3");
                break;
            case 2007:
                playSong("practice_wrong.mp3");
                break;
            // In the first group only the bottom button, id 2008, is scored right; ids 2005–2007
            // play the wrong sound.
            case 2008:
                playSong("practice_right.mp3");
                break;
            case 2009:
                playSong("practice_wrong.mp3");
                break;
            case 2010:
                playSong("practice_wrong.mp3");
                break;
            // In the second group the third row, id 2011, is the right answer; ids 2009, 2010 and
            // 2012 are wrong.
            case 2011:
                playSong("practice_right.mp3");
                break;
            case 2012:
                playSong("practice_wrong.mp3");
                break;
        }
    }
//===================================handler消息处理机制================================
    Handler mHandler = new Handler() { //创建处理信息的Handler
        //覆写handleMessage()方法，接收传过来的Message
        public void handleMessage(Message msg) {
            // A Handler built with no Looper argument uses the looper of the thread that creates
            // the activity, so these mode methods run on the main thread, where changing views is
            // allowed.
            super.handleMessage(msg);
            // The codes match what onClick sends: 1 listen, 2 speak, 3 write, 4 practice; any
            // other code is ignored.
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
        // Clears all eight answer listeners first, so leaving practice mode turns scoring off.
        // Then the listen background and narration replace whatever mode was showing.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath =AppData.getImagePath("d_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("d_listen_audio.mp3");
    }

    //=================说小节=============
    public void shuo() {
        // Same steps as ting, but with the speak background and audio; the answer buttons stay
        // unresponsive.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath =AppData.getImagePath("d_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("d_speak_audio.mp3");
    }
    //=================写小节=============
    public void xie() {
        // Same steps again, with the write background and audio; the answer listeners are cleared
        // as in the other non-practice modes.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mButtona2.setOnClickListener(null);
        mButtonb2.setOnClickListener(null);
        mButtonc2.setOnClickListener(null);
        mButtond2.setOnClickListener(null);
        mypath =AppData.getImagePath("d_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("d_write_audio.mp3");
    }
    //=================练小节=============
    public void lian() {
        // The only place the answer buttons get this activity as their listener; without this
        // step, taps on them never reach the right and wrong cases in onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mButtona2.setOnClickListener(this);
        mButtonb2.setOnClickListener(this);
        mButtonc2.setOnClickListener(this);
        mButtond2.setOnClickListener(this);
        mypath =AppData.getImagePath("d_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("d_practice_audio.mp3");

    }

    /**
     * All narration and feedback clips pass through here. Any exception from playSingle is printed
     * and swallowed, so a playback failure never escapes into onCreate or a click handler.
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
        // The null check, together with setting the field to null below, means this activity stops
        // and releases the Player at most once.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
