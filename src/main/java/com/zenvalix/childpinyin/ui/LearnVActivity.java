/*
 * Runs one lesson screen with four modes (listen, speak, write and practice) over a full-screen
 * background image. onCreate finds the views, places four mode buttons and eight option buttons on
 * the layout, hands the activity to the shared Player and starts the listen audio. Each mode click
 * goes through mHandler to ting, shuo, xie or lian. Each of these swaps the background with Glide,
 * plays that mode's audio and turns the option buttons on only in practice. Option clicks play a
 * right or wrong sound, and onDestroy releases the SoundPool and the Player.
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

// 韵母微课
public class LearnVActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rLayout;// 主布局
	private ImageView back = null;// 退出

	private Button mButton1;// 听
	private Button mButton2;// 说
	private Button mButton3;// 写
	private Button mButton4;// 练

	private Button mButtona1;// 选项
	private Button mButtonb1;
	private Button mButtonc1;
	private Button mButtond1;
	private Button mButtona2;// 选项
	private Button mButtonb2;
	private Button mButtonc2;
	private Button mButtond2;

	private ImageView ImageBG;

	private SoundPool soundPool;

	private Player mPlayer = Player.getInstance();
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Width and height of the background design, passed to ButtonUtils with every button rectangle
	 * and the screen size.
	 */
	private int imageWidth = 966;
	private int imageHeight = 705;
	/**
	 * Last background path resolved from AppData; each mode method overwrites it before handing it
	 * to Glide.
	 */
	private String mypath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_e_learn);
		// initView must run before creatButton, because creatButton adds the buttons to rLayout,
		// which stays null until initView finds it.
		initView();
		creatButton();
		// 播放声音时需要用到
		mPlayer.setContext(this, LearnVActivity.this);
		
		
		// Starts in listen mode, matching the listen background initView already loaded.
		playSong("v_listen_audio.mp3");

	}

	private void creatButton() {

		// 获取屏幕宽高
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);

		System.out.println("w=====" + screenWidth + "   h========"
				+ screenHeight);

		// 听
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
				imageWidth, imageHeight, 265, 601, 112, 114, screenWidth,
				screenHeight);

		// 说
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
				imageWidth, imageHeight, 420, 601, 112, 114, screenWidth,
				screenHeight);

		// 写
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
				imageWidth, imageHeight, 581, 601, 112, 114, screenWidth,
				screenHeight);

		// 练
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
				imageWidth, imageHeight, 743, 601, 112, 114, screenWidth,
				screenHeight);

		// Only the four mode buttons get a listener here; the eight option buttons created below
		// have none, so taps on them do nothing until lian() attaches one.
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);

		// ans1
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
				imageWidth, imageHeight, 177, 232, 68, 62, screenWidth,
				screenHeight);

		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
				imageWidth, imageHeight, 177, 290, 68, 62, screenWidth,
				screenHeight);

		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
				imageWidth, imageHeight, 177, 347, 68, 62, screenWidth,
				screenHeight);

		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
				imageWidth, imageHeight, 177, 408, 68, 62, screenWidth,
				screenHeight);
		// ans2
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
				imageWidth, imageHeight, 562, 237, 68, 62, screenWidth,
				screenHeight);

		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
				imageWidth, imageHeight, 562, 299, 68, 62, screenWidth,
				screenHeight);

		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
				imageWidth, imageHeight, 562, 355, 68, 62, screenWidth,
				screenHeight);

		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
				imageWidth, imageHeight, 562, 417, 68, 62, screenWidth,
				screenHeight);

	}

	// 初始化视图
	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		mypath = AppData.getImagePath("v_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
	}

	// 播放声音
	public void play(int resId) {
		// Releasing the previous pool before building a new one keeps at most one SoundPool alive,
		// the same one onDestroy releases.
		if (soundPool != null) soundPool.release();

		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Loading is asynchronous, so playback starts in the load callback: full volume on both
		// sides, priority 0, no loop, rate 1.
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, resId, 1);
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread
	 * building the activity; a click posts a message and the mode switch runs on a later pass of
	 * that loop, after onClick returns.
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
	public void onClick(View view) {

		// Ids are the ones given to ButtonUtils in creatButton; 2001 to 2004 map to messages 1 to
		// 4, and 2005 to 2012 are the options.
		switch (view.getId()) {
		case 2001:// 听
			mHandler.sendEmptyMessage(1);
			break;

		case 2002:// 说
			mHandler.sendEmptyMessage(2);
			break;
		case 2003:// 写
			mHandler.sendEmptyMessage(3);
			break;
		case 2004:// 练
			mHandler.sendEmptyMessage(4);
			break;
		// Of the eight options only 2007 (third in the left column, x 177) and 2010 (second in the
		// right column, x 562) play the right sound; the other six play the wrong one.
		case 2005:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2006:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2007:// 选项
			playSong("practice_right.mp3");
			break;
		case 2008:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2009:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2010:// 选项
			playSong("practice_right.mp3");
			break;
		case 2011:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2012:// 选项
			playSong("practice_wrong.mp3");
			break;

		case R.id.back:
			finish();

			break;
		default:
			break;
		}
	}

	// 听界面
	public void ting() {
		// Clearing the option listeners leaves the buttons in place but inert, so taps outside
		// practice play nothing; shuo and xie clear them the same way.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("v_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("v_listen_audio.mp3");
	}

	// 说界面
	public void shuo() {

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("v_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("v_speak_audio.mp3");
	}

	// 写界面
	public void xie() {

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("v_write_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("v_write_audio.mp3");
	}

	public void lian() {
		// Attaching this activity as listener is what lets option taps reach onClick cases 2005 to
		// 2012; any other mode clears them again.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);

		mypath = AppData.getImagePath("v_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("v_practice_audio.mp3");
	}

	/**
	 * 
	 * @param song
	 *            (带后缀的音频文件名)
	 */
	public void playSong(String song) {
		try {

			// Any exception from Player is printed and dropped, so the screen keeps running
			// without that sound.
			mPlayer.playSingle(song);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPlayer comes from Player.getInstance(), so stopping and releasing here acts on that
		// shared instance; afterwards the field is null and this activity no longer holds it.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}

}
