/*
 * Presents a full-screen pinyin lesson in three modes, listen, speak and practice, all on one
 * background ImageView whose picture Glide loads from a local path. A narration clip for each mode
 * plays through the shared Player. Start-up looks up the layout, places three mode buttons and
 * eight answer buttons in image coordinates, and opens on listen mode. Mode taps go from onClick
 * through mHandler to ting, shuo or lian. The answer buttons are wired to onClick only by lian and
 * are unwired by ting and shuo.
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

public class LearnYUActivity extends Activity implements View.OnClickListener {
    private  ImageView back;
    private ImageView ImageBG;

	private RelativeLayout rLayout;
	/**
	 * Obtained from Player.getInstance() and tied to this activity by setContext in onCreate;
	 * onDestroy stops and releases it, then clears the field.
	 */
	private Player mPlayer=Player.getInstance();
    private int screenWidth=0;
    private int screenHeight=0;
    /**
     * Design size of the background art; button coordinates below are expressed in this 966 by 704
     * frame and handed to ButtonUtils.createButton alongside the screen size.
     */
    private int imageWidth=966;
    private int imageHeight=704;
	/**
	 * Holds the background path last asked of AppData; every mode switch replaces it.
	 */
	private String mypath="";
	  private Button mButtona1,mButtonb1;
	   private Button mButtonc1,mButtond1,mButtona2,mButtonb2;
		  private Button mButtonc2,mButtond2,ting,shuo,lian;
		  private SoundPool soundPool;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // Order matters: creatButton adds buttons to rLayout, which initView assigns.
        initView();
        creatButton();
        mPlayer.setContext(this,this);
        playSong("yu_listen_audio.mp3");
    }
    private void creatButton(){
        screenWidth= ScreenUtils.getScreenWidth(this);
        screenHeight=ScreenUtils.getScreenHeight(this);
        System.out.println( "w====="+screenWidth+"   h========"+screenHeight);
		// Ids 3001, 3002 and 3003 select listen, speak and practice through onClick; these three
		// get their listener immediately.
		ting=ButtonUtils.createButton(ting, rLayout, this, 3001,imageWidth,imageHeight, 383.0, 648.0, 70, 70,screenWidth,screenHeight);
        shuo=ButtonUtils.createButton(shuo, rLayout, this, 3002,imageWidth,imageHeight, 587.0, 652.0, 70, 70,screenWidth,screenHeight);
        lian=ButtonUtils.createButton(lian, rLayout, this, 3003,imageWidth,imageHeight, 789.0, 643.0, 70, 70,screenWidth,screenHeight);
        ting.setOnClickListener(this);
        shuo.setOnClickListener(this);
        lian.setOnClickListener(this);
        // Two columns of four answer buttons, at x 199 and x 560, with ids 2001 to 2008. They
        // start without a listener here; lian supplies it.
        mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2001, imageWidth, imageHeight,
                199.0, 280.0, 68, 62,screenWidth,screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2002, imageWidth, imageHeight,
		        199.0, 343.0, 68, 62,screenWidth,screenHeight);
        mButtonc1= ButtonUtils.createButton(mButtonc1, rLayout, this, 2003, imageWidth, imageHeight,
        		199.0, 399.0, 68, 62,screenWidth,screenHeight);
        mButtond1= ButtonUtils.createButton(mButtond1, rLayout, this, 2004, imageWidth, imageHeight,
        		199.0, 461.0, 68, 62,screenWidth,screenHeight);
        mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2005, imageWidth, imageHeight,
                560.0, 284.0, 68, 62,screenWidth,screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2,rLayout,this,2006,imageWidth,imageHeight,
		        560.0, 343.0, 68, 62,screenWidth,screenHeight);
        mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2007, imageWidth, imageHeight,
        		560.0, 399.0, 68, 62,screenWidth,screenHeight);
        mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2008, imageWidth, imageHeight,
        		560.0, 461.0, 68, 62,screenWidth,screenHeight);
    }
    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);

        back.setOnClickListener(this);

        mypath = AppData.getImagePath("yu_listen_bgimage");

        Glide.with(this)
                .load(new File(mypath))   // 本地文件路径
                .into(ImageBG);
    }

    /**
     * Releases any previous pool and builds a fresh one with up to 10 streams. The load-complete
     * callback plays the sample as soon as raw resource id finishes loading, once, at volume 1 on
     * both channels.
     */
    public void play(int id) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, id, 1);
    }


    /**
     * The correct answers here are 2003, third in the left column, and 2008, last in the right
     * column; the remaining six answer ids play the wrong clip. The 3001 to 3003 taps only post a
     * message, and the mode change happens when mHandler handles it.
     */
    public void onClick(View v) {
    	int id=v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
			case 2001:
				playSong("practice_wrong.mp3");
				break;
			case 2002:
				playSong("practice_wrong.mp3");
				break;
			case 2003:
				playSong("practice_right.mp3");
				break;
			case 2004:
				playSong("practice_wrong.mp3");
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
				playSong("practice_right.mp3");
				break;

		case 3001:
				mHandler.sendEmptyMessage(1);
				break;
		case 3002:
				mHandler.sendEmptyMessage(2);
				break;
		case 3003:
				mHandler.sendEmptyMessage(3);
				break;
		}
	}

	/**
	 * Created on the main thread with the activity, so each mode method runs on the UI thread
	 * after the current click finishes. Messages 1, 2 and 3 map to ting, shuo and lian.
	 */
	Handler mHandler=new Handler(){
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
					lian();
					break;
			}
		}
	};
	/**
	 * Listen mode detaches the answer buttons so practice taps stop sounding, then restores the
	 * opening background and clip.
	 */
	public void ting(){
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("yu_listen_bgimage");

		Glide.with(this)
				.load(new File(mypath))   // 本地文件路径
				.into(ImageBG);

		playSong("yu_listen_audio.mp3");
	}
	/**
	 * Speak mode also leaves the answer buttons inert while showing the speak background and clip.
	 */
	public void shuo(){
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("yu_speak_bgimage");

		Glide.with(this)
				.load(new File(mypath))   // 本地文件路径
				.into(ImageBG);

		playSong("yu_speak_audio.mp3");
	}
	/**
	 * Plays its own practice clip.
	 */
	public void lian(){
		// Hooks all eight answer buttons back to onClick; repeated calls simply reassign the same
		// listener.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		mypath = AppData.getImagePath("yu_practice_bgimage");

		Glide.with(this)
				.load(new File(mypath))   // 本地文件路径
				.into(ImageBG);
		playSong("yu_practice_audio.mp3");
	}
	/**
	 * path is a clip name given to Player.playSingle. Any exception is printed and not rethrown,
	 * so a failed clip never escapes a click or lifecycle callback.
	 */
	public void playSong(String path){
		try {
			mPlayer.playSingle(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pool only exists after play() has run, so it is checked before release.
		if (soundPool != null) soundPool.release();
		if (mPlayer!=null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			// The field is cleared after stopping and releasing, so this activity keeps no
			// reference to the shared player.
			mPlayer=null;
		}
	}


}
