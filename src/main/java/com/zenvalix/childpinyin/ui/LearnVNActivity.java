/*
 * Runs a lesson screen of the same shape as the other lesson screen, with three mode buttons and
 * four option buttons on the activity_e_learn layout. onCreate finds the views, places the buttons
 * through ButtonUtils against a 966 by 702 background, hands the activity to the shared Player and
 * starts the listen audio. Mode clicks pass through mHandler to ting, shuo or lian, each swapping
 * the background and audio. Only lian turns the options on, and of those only the first plays the
 * right sound.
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

public class LearnVNActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rLayout;// 主布局
	private ImageView back = null;// 退出

	private Button mButton1;// 听
	private Button mButton2;// 说
	/**
	 * Created below with id 2004, so onClick sends message 4 for it and it opens lian's practice
	 * mode.
	 */
	private Button mButton3;// 思

	private Button mButtona1;// 选项
	private Button mButtonb1;
	private Button mButtonc1;
	private Button mButtond1;


	private ImageView ImageBG;

	private SoundPool soundPool;

	private Player mPlayer = Player.getInstance();
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int imageWidth = 966;
	/**
	 * Design height here is 702, where the other lesson screen uses 705; the button rectangles
	 * below are given against it.
	 */
	private int imageHeight = 702;
	private String mypath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_e_learn);
		initView();
		creatButton();
		// 播放声音时需要用到
		mPlayer.setContext(this, LearnVNActivity.this);
		
		
		playSong("vn_listen_audio.mp3");

	}

	/**
	 * Reads the screen size and creates each button from an id, a rectangle in design numbers and
	 * that size; the ids chosen here are the values onClick switches on.
	 */
	private void creatButton() {

		// 获取屏幕宽高
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);

		System.out.println("w=====" + screenWidth + "   h========"
				+ screenHeight);

		// 听
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
				imageWidth, imageHeight, 319, 642, 66, 66, screenWidth,
				screenHeight);

		// 说
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
				imageWidth, imageHeight, 521, 642, 66, 66, screenWidth,
				screenHeight);

		// 思
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004,
				imageWidth, imageHeight, 708, 642, 66, 66, screenWidth,
				screenHeight);

		// Only the mode buttons get listeners now; the four options, one column at x 288, 30 by 30
		// each, stay silent until lian() attaches one.
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);

		// ans1
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
				imageWidth, imageHeight, 288, 281, 30, 30, screenWidth,
				screenHeight);

		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
				imageWidth, imageHeight, 288, 326, 30, 30, screenWidth,
				screenHeight);

		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
				imageWidth, imageHeight, 288, 372, 30, 30, screenWidth,
				screenHeight);

		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
				imageWidth, imageHeight, 288, 417, 30, 30, screenWidth,
				screenHeight);


	}

	// 初始化视图
	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		
		mypath = AppData.getImagePath("vn_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		
	}

	// 播放声音
	public void play(int resId) {
		// Releasing first keeps a single SoundPool per activity; the new pool plays each sample
		// from its load callback once loading ends.
		if (soundPool != null) soundPool.release();

		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, resId, 1);
	}

	/**
	 * Bound to the looper of the thread building the activity, so a mode switch runs after the
	 * click that posted its message returns.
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
		// Only option 2005, the top one at y 281, plays the right sound; 2006 to 2008 play the
		// wrong one.
		case 2005:// 选项
			playSong("practice_right.mp3");
			break;
		case 2006:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2007:// 选项
			playSong("practice_wrong.mp3");
			break;
		case 2008:// 选项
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
		// Removing the option listeners makes taps on them do nothing while listening; shuo and
		// xie do the same before changing background.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);

		mypath = AppData.getImagePath("vn_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("vn_listen_audio.mp3");
	}

	// 说界面
	public void shuo() {

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);


		mypath = AppData.getImagePath("vn_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("vn_speak_audio.mp3");
	}

	// 写界面
	public void xie() {

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);

		mypath = AppData.getImagePath("v_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);

		playSong("v_write_audio.mp3");
	}

	public void lian() {
		// Setting the listener routes option taps to onClick cases 2005 to 2008 until ting, shuo
		// or xie clears it.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);


		// Swaps the background and enables the options; this mode also starts its own audio.
		mypath = AppData.getImagePath("vn_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("vn_practice_audio.mp3");
	}

	/**
	 * 
	 * @param song
	 *            (带后缀的音频文件名)
	 */
	public void playSong(String song) {
		try {

			// Exceptions from Player are printed and swallowed, so a failed sound does not end the
			// activity.
			mPlayer.playSingle(song);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Player is a shared instance from getInstance(), so this stops and releases it for
		// everyone using it, then drops this activity's reference.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}

}
