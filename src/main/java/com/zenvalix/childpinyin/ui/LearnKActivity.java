/*
 * Shows a full-screen screen with four mode buttons and eight answer buttons laid over one
 * background image. A tap on a mode button goes through onClick to mHandler, which calls ting,
 * shuo, xie or lian. Each of these gets a background path from AppData, loads it into ImageBG with
 * Glide and starts that mode's audio through the Player from Player.getInstance(). Answer taps
 * only reach onClick in practice mode, where each answer id plays a right or a wrong sound.
 * onCreate opens in the listen state, and onDestroy releases the SoundPool and the Player.
 */
package com.zenvalix.childpinyin.ui;

import android.annotation.SuppressLint;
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
 * The activity is the click listener for its own views: the back image and every button built in
 * creatButton report here.
 */
public class LearnKActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * ImageBG is the target of every Glide background load; tapping back finishes the activity.
	 */
	private ImageView back, ImageBG;
	private Button mButton1, mButton2, mButton3, mButton4;
	private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
	private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
	/**
	 * Taken once when the activity is built, and set to null only in onDestroy after it is stopped
	 * and its media released.
	 */
	private Player mPlayer = Player.getInstance();
	private RelativeLayout rLayout;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * This 966x704 pair is the first size passed to every createButton call, next to the real
	 * screen size read in creatButton.
	 */
	private int imageWidth = 966;
	private int imageHeight = 704;
	/**
	 * Holds the path of the background most recently handed to Glide; initView and each mode
	 * method overwrite it.
	 */
	private String mypath = "";

	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on the main
	 * looper. Mode buttons post a what code of 1 to 4 here rather than switching mode inside the
	 * click callback, and any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_p_learn);
		// initView must run first: it looks up rLayout, and creatButton passes rLayout to every
		// createButton call.
		initView();
		creatButton();
		mPlayer.setContext(this, this);
		// With the listen background already loaded by initView, this gives the same state ting
		// produces, and no listeners need clearing because the answer buttons start without one.
		playSong("k_listen_audio.mp3");
	}

	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========"
				+ screenHeight);
		// The four mode buttons share y 592 and size 112x114 and differ only in x. Ids 2001 to
		// 2004 are the values onClick matches to post messages 1 to 4, so a changed id here must
		// also change there.
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
				imageWidth, imageHeight, 266, 592, 112, 114, screenWidth,
				screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
				imageWidth, imageHeight, 421, 592, 112, 114, screenWidth,
				screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
				imageWidth, imageHeight, 587, 592, 112, 114, screenWidth,
				screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
				imageWidth, imageHeight, 746, 592, 112, 114, screenWidth,
				screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		// The eight answer buttons use ids 2005 to 2012 and get no listener here, so they ignore
		// taps until lian runs.
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
				imageWidth, imageHeight, 72, 260, 66, 58, screenWidth,
				screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
				imageWidth, imageHeight, 251, 346, 66, 58, screenWidth,
				screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
				imageWidth, imageHeight, 345, 260, 66, 58, screenWidth,
				screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
				imageWidth, imageHeight, 246, 162, 66, 58, screenWidth,
				screenHeight);
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
				imageWidth, imageHeight, 519, 260, 66, 58, screenWidth,
				screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
				imageWidth, imageHeight, 690, 352, 66, 58, screenWidth,
				screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
				imageWidth, imageHeight, 781, 260, 66, 58, screenWidth,
				screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
				imageWidth, imageHeight, 689, 162, 66, 58, screenWidth,
				screenHeight);
	}

	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		// AppData turns the key into a file path, and Glide loads that file from disk into
		// ImageBG.
		mypath = AppData.getImagePath("k_listen_bgimage");
		Glide.with(LearnKActivity.this).load(new File(mypath)).into(ImageBG);
	}

	private SoundPool soundPool;// 声明一个SoundPool

	/**
	 * Each call releases the previous pool and builds a new one. The sample is played from the
	 * load-complete callback because a sample can't be played until loading has finished.
	 */
	public void play(int sound) {// 定义一个方法用来播放声音
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// 初始化soundPool 对象,第一个参数是允许有多少个声音流同时播放,第2个参数是声音类型,第三个参数是声音的品质
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, sound, 1);
		// 加载音频文件,返回一个soundID(int类型的), 让我们能够控制这个文件
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity, and 2001 to 2004 post a mode message. Of the answers 2005 to
		// 2012, only 2007 and 2009 play the right sound. Any other id falls to the default case
		// and does nothing.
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
		case 2005:
			playSong("practice_wrong.mp3");
			break;
		case 2006:
			playSong("practice_wrong.mp3");
			break;
		case 2007:
			playSong("practice_right.mp3");
			break;
		case 2008:
			playSong("practice_wrong.mp3");
			break;
		case 2009:
			playSong("practice_right.mp3");
			break;
		case 2010:
			playSong("practice_wrong.mp3");
			break;
		case 2011:
			playSong("practice_wrong.mp3");
			break;
		case 2012:
			playSong("practice_wrong.mp3");
			break;
		default:
			break;
		}
	}

	/**
	 * Listen mode clears all eight answer listeners so that taps on them stop counting, then swaps
	 * the background and audio. shuo and xie follow the same steps with their own keys.
	 */
	public void ting() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("k_listen_bgimage");
		Glide.with(LearnKActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("k_listen_audio.mp3");
	}

	public void shuo() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("k_speak_bgimage");
		Glide.with(LearnKActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("k_speak_audio.mp3");
	}

	public void xie() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("k_write_bgimage");
		Glide.with(LearnKActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("k_write_audio.mp3");
	}

	/**
	 * Practice mode enables the eight answer buttons and changes the background. It starts its own
	 * practice audio.
	 */
	public void lian() {
		// Passing this sends answer taps to the 2005 to 2012 cases in onClick. ting, shuo and xie
		// set them back to null.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		mypath = AppData.getImagePath("k_practice_bgimage");
		Glide.with(LearnKActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("k_practice_audio.mp3");
	}

	/**
	 * Any exception from the Player is printed and swallowed, so a failed playback does not end
	 * the activity.
	 */
	public void playSong(String fileName) {
		try {
			mPlayer.playSingle(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where play was never called and no pool exists.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}

}
