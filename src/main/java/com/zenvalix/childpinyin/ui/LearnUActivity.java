/*
 * Shows a full-screen lesson with listen, speak, write and practice modes, starting in listen mode
 * with its background and audio. onCreate must look up the views before it adds the twelve overlay
 * buttons to the layout. The four mode buttons go through onClick to mHandler messages 1 to 4.
 * Each message picks a background path and an audio file, and turns the eight answer buttons'
 * listener on only for practice. Answer taps map each id to a fixed right or wrong sound, and
 * onDestroy frees the audio objects.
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

public class LearnUActivity extends Activity implements View.OnClickListener {
	private Player mPlayer = Player.getInstance();
	private SoundPool soundPool;
	private ImageView ImageBG, back;
	private RelativeLayout rLayout;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Coordinate space for the button positions below; every createButton call receives it
	 * alongside the measured screen size.
	 */
	private int imageWidth = 966;
	private int imageHeight = 705;
	private Button mButton1, mButton2, mButton3, mButton4, mButtona1, mButtonb1, mButtonc1,
			mButtond1, mButtona2, mButtonb2, mButtonc2, mButtond2;
	/**
	 * Overwritten with the requested background path each time initView or a mode method loads an
	 * image.
	 */
	private String mypath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		setContentView(R.layout.activity_o_learn);

		// rLayout is only assigned in initView, and creatButton adds its buttons to it, so this
		// order has to stay.
		initView();
		creatButton();
		// The player gets this activity before the first playSong call below.
		mPlayer.setContext(this,this);
		playSong("u_listen_audio.mp3");// 播放音频
	}

	// 根据比例创建button
	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
		// 创建button
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight,
				182, 638, 86, 86, screenWidth, screenHeight); // 创建button
		// Mode buttons sit in one row at y 638, x 182, 318, 444 and 566, each 86 by 86 in image
		// coordinates.
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight,
				318, 638, 86, 86, screenWidth, screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight,
				444, 638, 86, 86, screenWidth, screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight,
				566, 638, 86, 86, screenWidth, screenHeight);
		// 设置button点击事件
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);

		// 创建button
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth,
				imageHeight, 218, 302, 68, 62, screenWidth, screenHeight);
		// Answer buttons form two columns of four, at x 218 and x 513, each 68 by 62; until lian
		// runs they have no listener from this code.
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth,
				imageHeight, 218, 352, 68, 62, screenWidth, screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth,
				imageHeight, 218, 403, 68, 62, screenWidth, screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth,
				imageHeight, 218, 456, 68, 62, screenWidth, screenHeight);
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth,
				imageHeight, 513, 307, 68, 62, screenWidth, screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth,
				imageHeight, 513, 362, 68, 62, screenWidth, screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth,
				imageHeight, 513, 412, 68, 62, screenWidth, screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth,
				imageHeight, 513, 463, 68, 62, screenWidth, screenHeight);

	}

	private void initView() {
		back =findViewById( R.id.back);
		ImageBG = findViewById( R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById( R.id.rlayout);
		 mypath = AppData.getImagePath("u_listen_bgimage");
				Glide.with(this)
						.load(new File(mypath))
						.into(ImageBG);

	}

	public void play(int rid) {
		// Any previous pool is released first, so repeated calls never hold more than one pool;
		// the last is released in onDestroy.
		if (soundPool != null) soundPool.release();
		// 初始化SoundPool，10：设置最多播放的数量，1：播放音频的流类型，5：采样率转换质量
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Loading finishes asynchronously, so playback starts in the load-complete callback once
		// the sample id is ready.
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, rid, 1);// 初回设置音频
	}

	@Override
	public void onClick(View v) {
		// Example: a tap on id 2004 posts message 4; handleMessage calls lian, which attaches the
		// listener to the answer buttons and shows the practice background and audio.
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
		// In this lesson only ids 2005 and 2011 are correct; the remaining six answer ids play the
		// wrong sound.
		case 2005:
			playSong("practice_right.mp3");
			break;
		case 2006:
			playSong("practice_wrong.mp3");
			break;
		case 2007:
			playSong("practice_wrong.mp3");
			break;
		case 2008:
			playSong("practice_wrong.mp3");
			break;
		case 2009:
			playSong("practice_wrong.mp3");
			break;
		case 2010:
			playSong("practice_wrong.mp3");
			break;
		case 2011:
			playSong("practice_right.mp3");
			break;
		case 2012:
			playSong("practice_wrong.mp3");
			break;
		}
	}

	// handler
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each of messages 1 to 4 runs one mode method; unknown values are ignored.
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
		}
	};

	// 听
	public void ting() {
		// Outside practice mode all eight answer buttons lose their listener, so taps on them
		// trigger no sound.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		 mypath = AppData.getImagePath("u_listen_bgimage");
		Glide.with(this)
				.load(new File(mypath))
				.into(ImageBG);
		// Gives the same background and audio as the initial screen from onCreate.
		playSong("u_listen_audio.mp3");
	}

	// 说
	public void shuo() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		// Speak mode follows the same steps as ting, with its own background and audio.
		mypath = AppData.getImagePath("u_speak_bgimage");
		Glide.with(this)
				.load(new File(mypath))
				.into(ImageBG);
		playSong("u_speak_audio.mp3");
	}

	// 写
	public void xie() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("u_write_bgimage");
		Glide.with(this)
				.load(new File(mypath))
				.into(ImageBG);
		playSong("u_write_audio.mp3");
	}

	// 练
	public void lian() {
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		 mypath = AppData.getImagePath("u_practice_bgimage");
		Glide.with(this)
				.load(new File(mypath))
				.into(ImageBG);
			playSong("u_practice_audio.mp3");
	}
	// 播放音乐

	public void playSong(String fileName) {
		// playSingle failures are printed and swallowed, so they never reach onClick or the
		// handler.
		try {
			mPlayer.playSingle(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the sound pool if play ever created one, then stops and releases the player and
		// drops the reference.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}
}
