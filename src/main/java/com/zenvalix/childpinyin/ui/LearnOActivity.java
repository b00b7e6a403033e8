/*
 * Shows a full-screen lesson page built from assets named o_*, with four mode buttons (listen,
 * speak, write, practise) and four answer buttons placed over a background image. onCreate finds
 * the views, builds the buttons, points the shared Player at this activity and starts the listen
 * audio. A mode button click posts a message to mHandler, which calls ting, shuo, xie or lian.
 * Each of these swaps the background through Glide and plays the matching audio through playSong.
 * Only lian attaches the click listener to the answer buttons, so answers respond only in practice
 * mode; button 2006 plays the right sound and the other three play the wrong one. onDestroy
 * releases the SoundPool and the Player.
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

//学习 o
public class LearnOActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private SoundPool soundPool;
    /**
     * The instance comes from Player.getInstance(), so the stop and release calls in onDestroy act
     * on that same instance.
     */
    private Player mPlayer = Player.getInstance();

    private RelativeLayout rLayout;
    /**
     * The mode buttons get their listener once in creatButton. Whether the answer buttons a1 to d1
     * respond depends on the last mode method that ran.
     */
    private Button mButton1,mButton2,mButton3,mButton4, mButtona1,mButtonb1,mButtonc1,mButtond1;

    /**
     * The screen size stays 0 until creatButton reads it. The image size is passed unchanged to
     * every createButton call.
     */
    private int screenWidth=0,screenHeight=0,imageWidth=1374,imageHeight=983;

    private ImageView ImageBG;
    /**
     * Holds the path of the background most recently loaded; each mode method overwrites it before
     * handing it to Glide.
     */
    private String mypath="";


    /**
     * Created during construction of the activity, so it is bound to the main thread. Messages
     * posted from onClick run after the click handler returns, not inline.
     */
    Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // The what codes 1 to 4 are the ones onClick sends for ids 2001 to 2004; any other
            // code is ignored.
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
        // The layout must be set before initView, because findViewById returns nothing without it.
        setContentView(R.layout.activity_o_learn);
        // initView has to run before creatButton: it assigns rLayout, which every createButton
        // call uses as the parent.
        initView();
        creatButton();
//        恢复传播单例中的context
        mPlayer.setContext(this,this);

        //听
        playSong("o_listen_audio.mp3");
    }

    private void creatButton(){

        //获取屏幕宽度
        screenWidth= ScreenUtils.getScreenWidth(this);
        //获取屏幕高度
        screenHeight=ScreenUtils.getScreenHeight(this);
        // Logs the measured screen size, which all button placements below depend on.
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //听
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001,imageWidth, imageHeight, 275.0,894.0,86,86,screenWidth,screenHeight);

        //说
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002,imageWidth, imageHeight, 452.0,894.0,86,86,screenWidth,screenHeight);

        //写
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2003,imageWidth, imageHeight, 632.0,894.0,86,86,screenWidth,screenHeight);

        //练
        mButton4 = ButtonUtils.createButton(mButton4, rLayout,this,2004,imageWidth, imageHeight, 804.0,894.0,86,86,screenWidth,screenHeight);


        // Only the four mode buttons are wired here. The answer buttons below stay without a
        // listener until lian runs.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        //------------------------------------------------------------------------------
        //练习题

        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005,imageWidth, imageHeight, 307.0,420.0,80,70,screenWidth,screenHeight);
        // The ids 2005 to 2008 match the answer cases in onClick; of these, only 2006 plays the
        // right sound.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006,imageWidth, imageHeight, 307.0,493.0,80,70,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007,imageWidth, imageHeight, 307.0,563.0,80,70,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008,imageWidth, imageHeight, 307.0,635.0,80,70,screenWidth,screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);


        back.setOnClickListener(this);
        // rLayout is the container the created buttons are added to, so it must be found before
        // creatButton is called.
        rLayout=findViewById(R.id.rlayout);
        //听
        mypath= AppData.getImagePath("o_listen_bgimage");
        // Opens on the listen background, which matches the listen audio started at the end of
        // onCreate.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Each call releases the previous pool first, so at most one pool exists at a time. The new
     * pool plays the sample once loading finishes.
     */
    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // Plays at full left and right volume, priority 0, no loop and normal rate; the status of
        // the load is not checked.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1,1,0,0,1f));
        soundPool.load(this, id,1);
    }

    @Override
    public void onClick(View v) {
        // Ids 2001 to 2008 are the ones given to the buttons in creatButton; R.id.back closes the
        // page.
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;

            //听
            case 2001:
                // Mode switches go through the handler rather than calling ting and the others
                // directly.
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
            // Answer clicks only reach this point after lian has attached this listener to the
            // answer buttons.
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
        // Detaching the answer listeners means answers picked outside practice mode play nothing.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("o_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("o_listen_audio.mp3");
    }

    /**
     * Follows the same pattern as ting: detach the answer listeners, swap the background, then
     * play the speak audio.
     */
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("o_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("o_speak_audio.mp3");
    }


    /**
     * Follows the same pattern, with the write background and audio.
     */
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("o_write_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("o_write_audio.mp3");
    }

    public void lian(){
        // Attaches this activity as the listener, which routes the answer clicks to cases 2005 to
        // 2008 in onClick.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath= AppData.getImagePath("o_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("o_practice_audio.mp3");
    }

    /**
     * 播放指定的音频文件
     * **/
    public void playSong(String s) {
        try {
            // Any exception from the player is caught and printed, so a missing or failing audio
            // file does not crash the click or message handling.
            mPlayer.playSingle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool only if play was ever called.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            // Setting the field to null makes the guard above skip the stop and release if it is
            // ever reached again.
            mPlayer = null;
        }
    }
}
