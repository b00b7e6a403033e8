/*
 * Runs a full-screen lesson screen with three mode buttons and a two-by-two grid of answer
 * hotspots over a background picture. A mode tap goes through onClick, which posts a message to
 * mHandler. handleMessage calls ting, shuo, xie or lian, which swap the background through
 * AppData.getImagePath and Glide, play audio through Player, and clear or attach the answer
 * listeners. The third mode button carries id 2004, so the three buttons lead to listen, speak and
 * practice. In practice mode id 2007 plays practice_right.mp3 and the others play
 * practice_wrong.mp3. onDestroy stops and releases the Player.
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

public class LearnEIActivity extends Activity implements View.OnClickListener {
    private ImageView back,ImageBG;
    private SoundPool soundPool;
    /**
     * Player comes from Player.getInstance(); onCreate gives it this activity before the first
     * playSong, and onDestroy stops it, releases it and sets the field to null.
     */
    private Player mPlayer = Player.getInstance();
    private RelativeLayout rLayout;
    /**
     * Three mode buttons and four answer buttons, unlike the four-mode layout of similar screens;
     * the ids each one gets in creatButton decide which onClick case it reaches.
     */
    private Button mButton1,mButton2,mButton3,
            mButtona1,mButtonb1,mButtonc1,mButtond1;//图层mButton1,2,3为三个指令 mButtona1,b,c,d为四个字母
    private int screenWidth = 0,screenHeight = 0;//定义屏幕宽高
    /**
     * Passed to every createButton call, together with the screen size and each button's own
     * position and size numbers.
     */
    private int imageWidth = 966,imageHeight = 699;//定义图片大小
    private String mypath="";//本地路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView or Android throws; it and the flags make the screen
        // full-screen with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_e_learn);
        // initView assigns rLayout, which creatButton then passes into every createButton call, so
        // this order cannot be swapped.
        initView();
        creatButton();
        // Context is handed to Player before the opening listen narration plays.
        mPlayer.setContext(this,this);
        playSong("ei_listen_audio.mp3");

    }

    /**
     * Creates the three mode buttons with this activity as their listener; the four answer buttons
     * get no listener in this method, and lian() attaches them later.
     */
    private void creatButton(){
        screenWidth =ScreenUtils.getScreenWidth(this);
        screenHeight =ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //创建的是ABC第一个发音指令
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001, imageWidth, imageHeight,
                595, 600, 60, 60, screenWidth, screenHeight);
        // The mode buttons are 60×60 at x 595, 696 and 823, with slightly different y values (600,
        // 598, 591).
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002, imageWidth, imageHeight,
                696, 598, 60, 60, screenWidth, screenHeight);
        // This button is given id 2004 rather than 2003, so tapping it sends message 4 and opens
        // practice mode through lian().
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2004, imageWidth, imageHeight,
                823, 591, 60, 60, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        //创建练的试题
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005, imageWidth, imageHeight,
                163, 278, 52, 64, screenWidth, screenHeight);
        // Answer buttons, all 52×64, form a grid: ids 2005 and 2006 on the top row at x 163 and
        // 508 (y 278 and 271), ids 2007 and 2008 on the lower row at y 371.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006, imageWidth, imageHeight,
                508, 271, 52, 64, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007, imageWidth, imageHeight,
                163, 371, 52, 64, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008, imageWidth, imageHeight,
                508, 371, 52, 64, screenWidth, screenHeight);
         }


    /**
     * Binds the back button, the background view and the container, then has Glide load the listen
     * background from the local path AppData returns.
     */
    private void initView() {

        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        rLayout=findViewById(R.id.rlayout);
        mypath =AppData.getImagePath("ei_listen_bgimage");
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
            case 2001:
                // For example, the first mode button (id 2001) sends what=1, handleMessage calls
                // ting(), and the listen image and audio return with the answer listeners cleared.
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
            case 2005:
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                playSong("practice_wrong.mp3");
                break;
            // Only the lower-left answer, id 2007, is scored right; ids 2005, 2006 and 2008 play
            // the wrong sound, and only in practice mode.
            case 2007:
                playSong("practice_right.mp3");
                break;
            case 2008:
                playSong("practice_wrong.mp3");
                break;
        }
    }
//===================================handler消息处理机制================================
    Handler mHandler = new Handler() { //创建处理信息的Handler
        //覆写handleMessage()方法，接收传过来的Message
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread's looper; 1 listen, 2 speak, 3 write, 4 practice, and other
            // codes are ignored.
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
        // Clearing the answer listeners first turns scoring off once the user leaves practice;
        // then the listen image and audio load.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath =AppData.getImagePath("ei_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ei_listen_audio.mp3");
    }

    //=================说小节=============
    public void shuo() {
        // Same steps as ting, with the speak image and audio.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath =AppData.getImagePath("ei_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ei_speak_audio.mp3");
    }
    //=================写小节=============
    public void xie() {
        // Clears the answer listeners like the other non-practice modes, then swaps the background
        // and audio.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath =AppData.getImagePath("d_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("v_write_audio.mp3");
    }
    //=================练小节=============
    public void lian() {
        // The only place the answer buttons get this activity as their listener; without it no
        // answer tap reaches onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        mypath =AppData.getImagePath("ei_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ei_practice_audio.mp3");
    }

    /**
     * Any exception from playSingle is printed and swallowed, so a playback failure never reaches
     * the caller.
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
        // The null check and setting the field to null below mean the Player is stopped and
        // released at most once for this activity.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }
    }
}
