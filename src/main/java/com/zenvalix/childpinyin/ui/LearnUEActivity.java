/*
 * Shows a full-screen learning unit whose background image and narration change with the chosen
 * mode. onCreate finds the views and loads the listen background, places three mode buttons and
 * four answer buttons on the shared RelativeLayout, then starts the listen narration. A mode tap
 * goes through onClick into mHandler as a message code from 1 to 4. The handler calls one mode
 * method, which swaps the image, plays that mode's audio, and either attaches or detaches the
 * answer buttons' listener. Answer taps only react after lian() has attached that listener.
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
 * Unit screen with three mode buttons and four answer buttons drawn over one background image;
 * every mode switch swaps that image and the narration.
 */
public class LearnUEActivity extends Activity implements View.OnClickListener{

	/**
	 * mButton1 to mButton3 pick the mode; mButtona1 to mButtond1 are the four answer areas, which
	 * get no listener in creatButton.
	 */
	private Button mButton1,mButton2,mButton3,mButtona1,mButtonb1,mButtonc1,mButtond1;

	/**
	 * Every narration and feedback sound goes through this object via playSong; onDestroy stops
	 * it, releases it and then clears the field.
	 */
	private Player mPlayer = Player.getInstance();
	private ImageView ImageBG,back;
	private int screenWidth = 0;	
	private int screenHeight = 0 ;
	/**
	 * This pair is passed to ButtonUtils.createButton with every button, together with the
	 * measured screen size; neither pair changes after creatButton.
	 */
	private int imageWidth = 966 ;
	private int imageHeight = 702 ;	
	/**
	 * Holds the path of the background loaded last; each mode method overwrites it before handing
	 * it to Glide.
	 */
	private String mypath="";	
	private RelativeLayout rLayout;
	/**
	 * Created only inside play(), so it stays null until play runs, which is why onDestroy checks
	 * it.
	 */
	private SoundPool soundPool;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView; the framework throws if a window
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams. FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_e_learn);

		// initView must run first because it fills rLayout, and creatButton passes rLayout to
		// every createButton call; reversing the order would pass null.
		initView();
		creatButton();

		// The Player gets its context before the first playSong call below.
		mPlayer.setContext(this,LearnUEActivity.this);
		playSong("ve_listen_audio.mp3");
		
	}

	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w====="+screenWidth+"   h========"+screenHeight);
		// The mode buttons carry ids 2001, 2002 and 2004, which onClick turns into messages 1, 2
		// and 4, so this third button opens practice mode (lian).
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth,imageHeight, 595.0, 600.0, 60.0, 60.0, screenWidth, screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth,imageHeight, 696.0, 598.0, 60.0, 60.0, screenWidth, screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth,imageHeight, 823.0, 591.0, 60.0, 60.0, screenWidth, screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		
		//课文选择按钮
		mButtona1= ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth,imageHeight, 132.0, 277.0, 50.0, 60.0, screenWidth, screenHeight);
		// The four answer buttons take ids 2005 to 2008, which onClick maps to the right or wrong
		// feedback sound.
		mButtonb1= ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth,imageHeight, 500.0, 273.0, 50.0, 60.0, screenWidth, screenHeight);
		mButtonc1= ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth,imageHeight, 130.0, 427.0, 50.0, 60.0, screenWidth, screenHeight);
		mButtond1= ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth,imageHeight, 500.0, 432.0, 50.0, 60.0, screenWidth, screenHeight);
	}

	private void initView() {
		back = this.findViewById(R.id.back);
		ImageBG = this.findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = this.findViewById(R.id.rlayout);
		
		// The listen background is loaded at start so the picture matches the listen narration
		// that onCreate starts last.
		mypath = AppData.getImagePath("ve_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
	}

	/**
	 * Plays a raw resource once: any earlier pool is released, a new one is built, and playback
	 * starts in the load-complete callback because a sample cannot play before loading ends.
	 */
	public void play(int soundId) {
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// play arguments: volume 1 on both channels, priority 0, loop 0 (play once), rate 1
		// (normal speed).
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, soundId, 1); // 指代音频   res/raw下

	}

	
//听写闲练口练
	@Override
	public void onClick(View v) {
		// Mode ids only post a message, so the mode change runs on a later turn of the main loop
		// after this callback returns; the back view finishes the activity directly.
		int i = v.getId();
		switch(i){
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
			//课文测试答案
			case 2005: 
				// Only 2006, the second answer button, plays the right-answer sound; 2005, 2007
				// and 2008 all play the wrong one.
				playSong("practice_wrong.mp3");
				break;
			
			case 2006: 
				playSong("practice_right.mp3");
				break;
				
			case 2007: 
				playSong("practice_wrong.mp3");
				break;
				
			case 2008: 
				playSong("practice_wrong.mp3");
				break;
				
		}
	}
	
	/**
	 * Created with the no-argument constructor during field setup, so it is bound to the looper of
	 * the thread building the activity. Values 1 to 4 of what select ting, shuo, xie or lian; any
	 * other value is ignored.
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
			}
		}

	};
	
	/**
	 * Listen mode first removes the answer listeners so taps on those areas do nothing, then swaps
	 * the background and plays the listen narration.
	 */
	public void ting(){
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath("ve_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ve_listen_audio.mp3");
	}
	public void shuo(){
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath("ve_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ve_speak_audio.mp3");
	}
	/**
	 * Same steps as ting and shuo with its own image and the write narration; only message 3 leads
	 * here.
	 */
	public void xie(){
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath("u_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("v_write_audio.mp3");
	}
	/**
	 * Practice mode is the only state in which the four answer buttons respond; it reattaches this
	 * activity as their listener each time it is entered.
	 */
	public void lian(){   //课文选择按钮
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		// Like the other modes, this one plays its own narration.
		mypath = AppData.getImagePath("ve_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ve_practice_audio.mp3");
	}
	
	/**
	 * Any exception from the Player is printed and swallowed, so a failed sound does not end the
	 * activity.
	 */
	public void playSong(String path) {
		try {
			mPlayer.playSingle(path);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pool from play() if one was made, then stops and releases the Player and
		// nulls the field so this block runs at most once.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}
	
}
