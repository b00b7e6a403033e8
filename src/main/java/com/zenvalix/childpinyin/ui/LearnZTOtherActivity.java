/*
 * Shows one pinyin lesson, picked by the "flag" intent extra, as a full-screen background image
 * with narration, and lets the child switch between listen, speak, write and practice modes.
 * onCreate reads flag, initView maps it to a pinyin prefix and loads the listen page, and
 * creatButton then places eight buttons over the background. Taps on the four mode buttons go
 * through mHandler to ting, shuo, xie or lian, which build image and audio names from the shared
 * pinyin field. In practice mode the four answer buttons play a right or wrong cue, and onDestroy
 * releases the player and the sound pool.
 */
package com.zenvalix.childpinyin.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LearnZTOtherActivity extends Activity implements OnClickListener {

	/**
	 * Buttons 1 to 4 switch modes and use ids 2001 to 2004; a1 to d1 are the practice answers and
	 * use ids 2005 to 2008, which onClick dispatches on.
	 */
	private Button mButton1, mButton2, mButton3, mButton4,mButtona1,mButtonb1,mButtonc1,mButtond1;

	private RelativeLayout rLayout;
	private ImageView ImageBG;
	private Player mPlayer = Player.getInstance();
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Size of the reference background; every button rectangle in creatButton is given in these
	 * coordinates and passed to ButtonUtils with the real screen size.
	 */
	private int imageWidth = 1374;
	private int imageHeight = 983;
	/**
	 * Lesson number. The intent default is also 3, so a missing extra opens the ri lesson.
	 */
	private int flag = 3;
	private String mypath = "";
	private String pinyin = "e";
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_other_learn);
		flag = getIntent().getIntExtra("flag", 3);
		System.out.println("flag======="+flag);
		// The player is set up before initView, which already plays the listen audio; initView
		// must also run before creatButton, which adds buttons to the rLayout it finds.
		mPlayer.setContext(this,this);
		initView();
		creatButton();

	}
	
	
	/**
	 * Mode buttons sit in one row at y 830 of the reference image, and answer buttons sit in one
	 * column at x 252.
	 */
	private void creatButton(){
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========"
				+ screenHeight);
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
				imageWidth, imageHeight, 372.0, 830.0, 156.0, 161.0,
				screenWidth, screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
				imageWidth, imageHeight, 589.0, 830.0, 156.0, 161.0,
				screenWidth, screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
				imageWidth, imageHeight, 825.0, 830.0, 156.0, 161.0,
				screenWidth, screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
				imageWidth, imageHeight, 1056.0, 830.0, 156.0, 161.0,
				screenWidth, screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		
		
		// 练习答案按钮，仅在练习模式下响应点击
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
				imageWidth, imageHeight, 252.0, 329.0, 80.0, 70.0,
				screenWidth, screenHeight);
		mButtonb1= ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
				imageWidth, imageHeight, 252.0, 416.0, 80.0, 70.0,
				screenWidth, screenHeight);
		mButtonc1= ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
				imageWidth, imageHeight, 252.0, 494.0, 80.0, 70.0,
				screenWidth, screenHeight);
		mButtond1= ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
				imageWidth, imageHeight, 252.0, 580.0, 80.0, 70.0,
				screenWidth, screenHeight);
	}
	
	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		// 背景图以及音频; pinyin keeps the lesson's prefix for the modes (e when no case matches)
		switch (flag) {

		// For example, flag 4 sets pinyin to "zi", shows "zi_listen_bgimage" and plays
		// "zi_listen_audio.mp3". A flag outside 3 to 15 loads nothing and leaves pinyin as "e".
		case 3:
			pinyin = "ri";
			mypath = AppData.getImagePath("ri_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("ri_listen_audio.mp3");
			break;
		case 4:
			pinyin = "zi";
			mypath = AppData.getImagePath("zi_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("zi_listen_audio.mp3");
			break;
		case 5:
			pinyin = "ci";
			mypath = AppData.getImagePath("ci_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("ci_listen_audio.mp3");
			break;
		case 6:
			pinyin = "si";
			mypath = AppData.getImagePath("si_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("si_listen_audio.mp3");
			break;

		case 7:
			pinyin = "yi";
			mypath = AppData.getImagePath("yi_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yi_listen_audio.mp3");
			break;
		case 8:
			pinyin = "w";
			mypath = AppData.getImagePath("w_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("w_listen_audio.mp3");
			break;
		case 9:
			pinyin = "yu";
			mypath = AppData.getImagePath("yu_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yu_listen_audio.mp3");
			break;

		case 10:
			pinyin = "ye";
			mypath = AppData.getImagePath("ye_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("ye_listen_audio.mp3");
			break;
		case 11:
			pinyin = "yue";
			mypath = AppData.getImagePath("yue_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yue_listen_audio.mp3");
			break;
		case 12:
			pinyin = "yuan";
			mypath = AppData.getImagePath("yuan_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yuan_listen_audio.mp3");
			break;
		case 13:
			pinyin = "yin";
			mypath = AppData.getImagePath("yin_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yin_listen_audio.mp3");
			break;
		case 14:
			pinyin = "yun";
			mypath = AppData.getImagePath("yun_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("yun_listen_audio.mp3");
			break;
		case 15:
			pinyin = "ying";
			mypath = AppData.getImagePath("ying_listen_bgimage");
			Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
					.into(ImageBG);
			playSong("ying_listen_audio.mp3");
			break;

		}

	}

	private SoundPool soundPool;

	/**
	 * Plays a raw resource through a fresh SoundPool and releases any earlier pool first, so only
	 * one pool is held at a time.
	 */
	public void play(int resid) {
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Playback starts from the load-complete callback, because a sample cannot be played until
		// SoundPool has finished loading it.
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, resid, 1);
	}

	
	
	@Override
	public void onClick(View v) {
		// Mode taps are not handled here; they are posted to mHandler as messages 1 to 4, so the
		// mode switch runs on a later pass of the main loop.
		switch (v.getId()) {
		case R.id.back:
			finish();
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
			
			
		// Only the last answer button, 2008, plays the right cue; the other three play the wrong
		// cue.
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
			
		}		
	}	
	
	/**
	 * Maps message codes 1 to 4 to listen, speak, write and practice; any other code is ignored.
	 */
	Handler mHandler = new Handler(){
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
		};
	};
	
	
	/**
	 * The three non-practice modes detach the answer buttons' listener, so the answers stop
	 * responding once the child leaves practice.
	 */
	public void ting() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		// The key is the lesson prefix plus a mode suffix; with pinyin "yu" this loads
		// "yu_listen_bgimage" and "yu_listen_audio.mp3".
		mypath = AppData.getImagePath(pinyin + "_listen_bgimage");
		Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
				.into(ImageBG);
		playSong(pinyin + "_listen_audio.mp3");
	}

	public void shuo() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath(pinyin + "_speak_bgimage");
		Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
				.into(ImageBG);
		playSong(pinyin + "_speak_audio.mp3");
	}

	public void xie() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath(pinyin + "_write_bgimage");
		Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
				.into(ImageBG);
		playSong(pinyin + "_write_audio.mp3");
	}

	/**
	 * Practice is the only mode that attaches this activity as the answer buttons' listener, which
	 * enables the 2005 to 2008 cases in onClick.
	 */
	public void lian() {
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mypath = AppData.getImagePath(pinyin + "_practice_bgimage");
		Glide.with(LearnZTOtherActivity.this).load(new File(mypath))
				.into(ImageBG);
		playSong(pinyin + "_practice_audio.mp3");
	}
	/**
	 * Any exception from the player is printed and swallowed, so a missing audio file leaves the
	 * page silent instead of ending the activity.
	 */
	public void playSong(String name) {
		try {
			mPlayer.playSingle(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pool exists only if play was called. mPlayer is stopped, released and set to null so
		// the instance is not used after the activity is gone.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}
}
