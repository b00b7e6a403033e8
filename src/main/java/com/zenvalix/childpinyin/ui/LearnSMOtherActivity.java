/*
 * Shows one lesson page for an item chosen by the int extra "flag", and lets the user switch among
 * four modes. Each mode's background image and audio are named by the item's prefix plus a mode
 * suffix. Four mode buttons route through mHandler to ting(), shuo(), xie() and lian(). The four
 * answer buttons respond only after lian() has attached listeners, and the other three modes
 * remove them again. onCreate reads flag, sets up the Player, then calls initView(), which turns
 * flag into the prefix and shows that item's listen page, and finally creatButton(), which places
 * every button in rLayout.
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

public class LearnSMOtherActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rLayout;
    private ImageView back, ImageBG;
    private Button mButton1, mButton2, mButton3, mButton4;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private Player mPlayer = Player.getInstance();
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Design image size, passed to ButtonUtils.createButton together with every button's
     * coordinates and the screen size.
     */
    private int imageWidth = 1374;
    private int imageHeight = 983;
    /**
     * Item selector taken from the launching Intent; 3 is also the default when the extra is
     * absent.
     */
    private int flag = 3;
    private String mypath = "";
    /**
     * Prefix joined to suffixes such as "_listen_bgimage" or "_speak_audio.mp3" by the mode
     * methods. It stays "e" when flag falls outside 3 to 23, and the mode buttons then look up e_
     * names.
     */
    private String pinyin = "e";
    private SoundPool soundPool;



    /**
     * Messages 1 to 4 select ting(), shuo(), xie() and lian(). They are queued from onClick and
     * handled on the activity's thread after the click returns.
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



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_other_learn);
        // Must be read before initView(), which switches on flag. For example, an Intent with flag
        // 14 gives prefix zh and opens on zh_listen_bgimage with zh_listen_audio.mp3, and an
        // Intent without the extra gives 3 and prefix f.
        flag=this.getIntent().getIntExtra("flag",3);//接收Intent传递过来的参数
        System.out.println("flag======="+flag);
        // The Player is set up before initView() because initView() already calls playSong for the
        // chosen item.
        mPlayer.setContext(this,this);
        initView();
        creatButton();

    }

    private void creatButton(){
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
        // Ids 2001 to 2004 are four mode buttons in one row at y 830, and onClick sends Handler
        // messages 1 to 4 for them.
        mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 372, 830,
                156, 161, screenWidth, screenHeight);
        mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 589, 830,
                156, 161, screenWidth, screenHeight);
        mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 825, 830,
                156, 161, screenWidth, screenHeight);
        mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 1056, 830,
                156, 161, screenWidth, screenHeight);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        // Four answer buttons in one column at x 252, ids 2005 to 2008. They stay without a
        // listener until lian() runs.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 252, 329,
                80, 70, screenWidth, screenHeight);
        mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 252, 416,
                80, 70, screenWidth, screenHeight);
        mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 252, 494,
                80, 70, screenWidth, screenHeight);
        mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 252, 580,
                80, 70, screenWidth, screenHeight);
    }

    private void initView(){
        back =findViewById(R.id.back);
        ImageBG=findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // rLayout must be set here because creatButton(), which runs after initView(), adds every
        // button to it.
        rLayout=findViewById(R.id.rlayout);
        // Each value from 3 to 23 picks one item: its prefix for the modes, its background image
        // and its intro audio. Any other value leaves the background unloaded, plays nothing and
        // keeps the e prefix for the modes.
        switch (flag) {
            case 3:
                pinyin = "f";
                mypath = AppData.getImagePath("f_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("f_listen_audio.mp3");
                break;
            case 4:
                pinyin = "d";
                mypath = AppData.getImagePath("d_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("d_listen_audio.mp3");
                break;
            case 5:
                pinyin = "t";
                mypath = AppData.getImagePath("t_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("t_listen_audio.mp3");
                break;
            case 6:
                pinyin = "n";
                mypath = AppData.getImagePath("n_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("n_listen_audio.mp3");
                break;
            case 7:
                pinyin = "l";
                mypath = AppData.getImagePath("l_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("l_listen_audio.mp3");
                break;
            case 8:
                pinyin = "g";
                mypath = AppData.getImagePath("g_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("g_listen_audio.mp3");
                break;
            case 9:
                pinyin = "k";
                mypath = AppData.getImagePath("k_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("k_listen_audio.mp3");
                break;
            case 10:
                pinyin = "h";
                mypath = AppData.getImagePath("h_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("h_listen_audio.mp3");
                break;
            case 11:
                pinyin = "j";
                mypath = AppData.getImagePath("j_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("j_listen_audio.mp3");
                break;
            case 12:
                pinyin = "q";
                mypath = AppData.getImagePath("q_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("q_listen_audio.mp3");
                break;
            case 13:
                pinyin = "x";
                mypath = AppData.getImagePath("x_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("x_listen_audio.mp3");
                break;
            case 14:
                pinyin = "zh";
                mypath = AppData.getImagePath("zh_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("zh_listen_audio.mp3");
                break;
            case 15:
                pinyin = "ch";
                mypath = AppData.getImagePath("ch_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("ch_listen_audio.mp3");
                break;
            case 16:
                pinyin = "sh";
                mypath = AppData.getImagePath("sh_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("sh_listen_audio.mp3");
                break;
            case 17:
                pinyin = "r";
                mypath = AppData.getImagePath("r_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("r_listen_audio.mp3");
                break;
            case 18:
                pinyin = "z";
                mypath = AppData.getImagePath("z_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("z_listen_audio.mp3");
                break;
            case 19:
                pinyin = "c";
                mypath = AppData.getImagePath("c_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("c_listen_audio.mp3");
                break;
            case 20:
                pinyin = "s";
                mypath = AppData.getImagePath("s_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("s_listen_audio.mp3");
                break;
            case 21:
                pinyin = "y";
                mypath = AppData.getImagePath("y_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("y_listen_audio.mp3");
                break;
            case 22:
                pinyin = "w";
                mypath = AppData.getImagePath("w_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("w_listen_audio.mp3");
                break;
            case 23:
                // Unlike the one-letter cases, this prefix is "ong", so the mode methods build
                // names such as ong_practice_audio.mp3.
                pinyin = "ong";
                mypath = AppData.getImagePath("ong_listen_bgimage");
                    Glide.with(this).load(new File(mypath)).into(ImageBG);
                playSong("ong_listen_audio.mp3");
                break;
        }

    }
    /**
     * Creates a new SoundPool on each call after releasing the previous one. The sample plays from
     * the load-complete callback once loading has finished.
     */
    public void play(int audio) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        //参数：1、最大数量 2、播放类型 3、音频的质量
        //播放音频
//1.传入音频文件加载后返回来的ID号
//		2、3左右声道大小0.0f-1.0f
//		4.优先级
//		5.循环参数
//		6.播放速度
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        //加载一个音频文件
        //参数：1、上下文对象 2、音频文件 3、优先级
        soundPool.load(this,audio,1);
    }



    //点击响应
    @Override
    public void onClick(View v) {
        // Only 2008, the bottom answer button, plays the right-answer sound, and 2005 to 2007 play
        // the wrong one. Mode ids 2001 to 2004 are forwarded to mHandler.
        switch(v.getId()){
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
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }



    //点击听听反馈

    public void ting() {
        // Detaching the answer listeners makes the column ignore taps in every mode except lian().
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);
        // initView() picks the names case by case, but the mode methods build them from pinyin, so
        // they follow whatever prefix initView() set. For example, prefix g gives g_listen_bgimage
        // and g_listen_audio.mp3.
        mypath = AppData.getImagePath(pinyin + "_listen_bgimage");
           Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong(pinyin + "_listen_audio.mp3");
    }


    //点击说说反馈

    public void shuo() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath = AppData.getImagePath(pinyin + "_speak_bgimage");
           Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong(pinyin + "_speak_audio.mp3");
    }

    /**
     * Same steps as shuo(), using the _write_bgimage and _write_audio.mp3 names. It is reached
     * only through button 2003 and message 3.
     */
    public void xie() {
        mButtona1.setOnClickListener(null);
        mButtonb1.setOnClickListener(null);
        mButtonc1.setOnClickListener(null);
        mButtond1.setOnClickListener(null);

        mypath = AppData.getImagePath(pinyin + "_write_bgimage");
            Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong(pinyin + "_write_audio.mp3");
    }


    //点击练练反馈

    public void lian() {
        // Attaching the answer listeners lets taps on ids 2005 to 2008 reach onClick. Calling
        // lian() again just replaces them.
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);

        // Example: with flag 7 the prefix is l, so this loads l_practice_bgimage and plays
        // l_practice_audio.mp3.
        mypath = AppData.getImagePath(pinyin + "_practice_bgimage");
            Glide.with(this).load(new File(mypath)).into(ImageBG);
        playSong(pinyin + "_practice_audio.mp3");
    }

    /**
     * Any exception thrown by Player is printed and dropped, so a failed playback leaves the
     * screen open and silent.
     */
    public void playSong(String audioStr) {
        try {
            mPlayer.playSingle(audioStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool from play(), if one was made, then stops and releases the Player and
        // drops this activity's reference to it.
        if (soundPool != null) soundPool.release();
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer.releaseMedia();
            mPlayer = null;
        }

    }
}
