/*
 * Shows a full-screen lesson page built from assets named ou_*, with three mode buttons and four
 * answer buttons placed over a background image. onCreate looks up the views, creates the buttons,
 * points the shared Player at this activity and plays the listen audio. Mode clicks post a message
 * to mHandler, which calls ting, shuo, xie or lian to swap the background through Glide and play
 * audio through playSong. Only lian attaches the listener to the answer buttons; here 2007 plays
 * the right sound and 2005, 2006 and 2008 play the wrong one. onDestroy releases the SoundPool and
 * the Player.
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

public class LearnOUActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private SoundPool soundPool;
    /**
     * Taken from Player.getInstance(); onDestroy stops and releases this same object.
     */
    private Player mPlayer = Player.getInstance();

    private RelativeLayout rLayout;
    /**
     * The answer buttons a1 to d1 respond only while lian's listener is attached; the other mode
     * methods remove it.
     */
    private Button mButton1,mButton2,mButton3, mButtona1,mButtonb1,mButtonc1,mButtond1;

    /**
     * The image size is passed unchanged to every createButton call; the screen size is read in
     * creatButton.
     */
    private int screenWidth=0,screenHeight=0,imageWidth=966,imageHeight=700;

    private ImageView ImageBG;
    /**
     * Holds the background path from the latest mode change.
     */
    private String mypath="";


    /**
     * Created with the activity on the main thread. Posted messages run after onClick returns.
     */
    Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Only codes 1 to 4 are handled; they are posted by onClick.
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
        // Sets the layout before initView searches it for views.
        setContentView(R.layout.activity_e_learn);
        // rLayout is assigned in initView and used by every createButton call, so this call must
        // stay before creatButton.
        initView();
        creatButton();
//        恢复传播单例中的context
        mPlayer.setContext(this,this);

        //听
        playSong("ou_listen_audio.mp3");
    }

    private void creatButton(){

        //获取屏幕宽度
        screenWidth= ScreenUtils.getScreenWidth(this);
        //获取屏幕高度
        screenHeight=ScreenUtils.getScreenHeight(this);
        // Prints the screen size that the button placements are built from.
        System.out.println("w====="+screenWidth+"   h========"+screenHeight);

        //听
        mButton1 = ButtonUtils.createButton(mButton1, rLayout,this,2001,imageWidth, imageHeight, 595.0,600.0,60,60,screenWidth,screenHeight);

        //说
        mButton2 = ButtonUtils.createButton(mButton2, rLayout,this,2002,imageWidth, imageHeight, 696.0,598.0,60,60,screenWidth,screenHeight);

        //练
        mButton3 = ButtonUtils.createButton(mButton3, rLayout,this,2004,imageWidth, imageHeight, 823.0,591.0,60,60,screenWidth,screenHeight);


        // Only the mode buttons get the listener here.
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);

        //------------------------------------------------------------------------------
        //练习题

        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this,2005,imageWidth, imageHeight, 98,303,52,64,screenWidth,screenHeight);
        // Unlike the column layouts in the other lesson pages, these four answer buttons are
        // spread across two rows. The id-to-answer mapping lives in onClick.
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this,2006,imageWidth, imageHeight, 506,291,52,64,screenWidth,screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this,2007,imageWidth, imageHeight, 167,443,52,64,screenWidth,screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this,2008,imageWidth, imageHeight, 563,441,52,64,screenWidth,screenHeight);

    }

    private void initView() {
        back = findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);


        back.setOnClickListener(this);
        // Needed by creatButton as the parent of every button.
        rLayout=findViewById(R.id.rlayout);
        //听
        mypath= AppData.getImagePath("ou_listen_bgimage");
        // Starts on the listen background to match the audio played at the end of onCreate.
        Glide.with(this).load(new File(mypath)).into(ImageBG);
    }

    /**
     * Releases the previous pool before creating a new one. The new pool plays the sample once its
     * load completes.
     */
    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // Plays at full left and right volume, priority 0, no loop and rate 1, whatever status the
        // load reports.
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
                // Mode switches are posted to mHandler rather than run inline.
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
            // Reached only after lian has attached this listener to the answer buttons.
            case 2005:
                //错误
                playSong("practice_wrong.mp3");
                break;
            case 2006:
                //错误
                playSong("practice_wrong.mp3");
                break;
            // On this page the correct answer is the third button, not the second as in the o and
            // ong pages.
            case 2007:
                //正确
                playSong("practice_right.mp3");
                break;
            case 2008:
                //错误
                playSong("practice_wrong.mp3");
                break;
        }
    }

    public void ting(){
        // Removes the answer listeners, so feedback sounds play only in practice mode.
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("ou_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong("ou_listen_audio.mp3");
    }

    /**
     * Same steps as ting, using the speak background and audio.
     */
    public void shuo(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("ou_speak_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("ou_speak_audio.mp3");
    }


    /**
     * Detaches the answer listeners like the other non-practice modes before changing the
     * background and audio.
     */
    public void xie(){
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        mypath= AppData.getImagePath("i_listen_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("v_write_audio.mp3");
    }

    public void lian(){
        // Attaching this activity is what makes the answer buttons reach cases 2005 to 2008.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        mypath= AppData.getImagePath("ou_practice_bgimage");
        Glide.with(this).load(new File(mypath)).into(ImageBG);
        //播放音频
        playSong("ou_practice_audio.mp3");
    }

    /**
     * 播放指定的音频文件
     * **/
    public void playSong(String s) {
        try {
            // Exceptions from the player are printed and swallowed, so a failed audio file does
            // not stop the page.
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
            // Nulling the field makes the guard above skip a repeated stop and release.
            mPlayer = null;
        }
    }
}
