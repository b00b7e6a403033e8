/*
 * Runs a full-screen screen with four mode buttons and eight answer buttons placed over a
 * background image. A mode button tap goes from onClick into mHandler, and the handler picks ting,
 * shuo, xie or lian. Each mode method resolves a background through AppData, draws it into ImageBG
 * with Glide and starts that mode's audio on the Player from Player.getInstance(). The answer
 * buttons respond only after practice mode has been entered, and each answer id plays a right or a
 * wrong sound. onCreate begins in the listen state, and onDestroy frees the SoundPool and the
 * Player.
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
 * Every view that takes clicks here, the back image and the twelve created buttons, uses this
 * activity as its listener.
 */
public class LearnLActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * ImageBG receives every background load, and the back image closes the activity.
	 */
	private ImageView back, ImageBG;
	private Button mButton1, mButton2, mButton3, mButton4;
	private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
	private Button mButtona2, mButtonb2, mButtonc2, mButtond2;
	/**
	 * Obtained once when the activity is built, then stopped, released and set to null in
	 * onDestroy.
	 */
	private Player mPlayer = Player.getInstance();
	private RelativeLayout rLayout;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * The 966x704 reference size goes into every createButton call together with the screen size
	 * that creatButton reads.
	 */
	private int imageWidth = 966;
	private int imageHeight = 704;
	/**
	 * Holds the path of the background last passed to Glide; initView and each mode method replace
	 * it.
	 */
	private String mypath = "";

	/**
	 * The no-argument constructor binds this handler to the main looper, because the field is set
	 * while the activity is created. A tap posts what codes 1 to 4 here instead of changing mode
	 * inside onClick, and any other code falls through the switch unhandled.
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
		// Window features must be requested before setContentView, or Android refuses them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_p_learn);
		// rLayout is looked up in initView, so initView has to come before creatButton, which
		// places every button into rLayout.
		initView();
		creatButton();
		mPlayer.setContext(this, this);
		// initView has already drawn the listen background, so this call completes the listen
		// state without calling ting. The answer buttons have no listener yet, so nothing needs
		// clearing.
		playSong("l_listen_audio.mp3");
	}

	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========"
				+ screenHeight);
		// Mode buttons one to three sit at y 635 and the fourth at y 654, all sized 90x70. onClick
		// maps ids 2001 to 2004 to messages 1 to 4, so changing an id here needs the same change
		// in onClick.
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001,
				imageWidth, imageHeight, 176, 635, 90, 70, screenWidth,
				screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002,
				imageWidth, imageHeight, 377, 635, 90, 70, screenWidth,
				screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003,
				imageWidth, imageHeight, 568, 635, 90, 70, screenWidth,
				screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004,
				imageWidth, imageHeight, 784, 654, 90, 70, screenWidth,
				screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);

		// The answer buttons form two columns at x 225 and x 585, four rows each, with ids 2005 to
		// 2012. They are created without a listener.
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
				imageWidth, imageHeight, 225, 288, 66, 58, screenWidth,
				screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
				imageWidth, imageHeight, 225, 347, 66, 58, screenWidth,
				screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
				imageWidth, imageHeight, 225, 406, 66, 58, screenWidth,
				screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
				imageWidth, imageHeight, 225, 466, 66, 58, screenWidth,
				screenHeight);
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
				imageWidth, imageHeight, 585, 272, 66, 58, screenWidth,
				screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
				imageWidth, imageHeight, 585, 330, 66, 58, screenWidth,
				screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
				imageWidth, imageHeight, 585, 388, 66, 58, screenWidth,
				screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
				imageWidth, imageHeight, 585, 450, 66, 58, screenWidth,
				screenHeight);
	}

	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		// AppData maps the key to a file path, and Glide decodes that file into ImageBG.
		mypath = AppData.getImagePath("l_listen_bgimage");
		Glide.with(LearnLActivity.this).load(new File(mypath)).into(ImageBG);
	}

	private SoundPool soundPool;// 声明一个SoundPool

	/**
	 * The pool is rebuilt on every call, with the old one released first. Playback starts in the
	 * load-complete callback, since a sample cannot play until it has loaded.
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
		// Back finishes the activity, and 2001 to 2004 post a mode message. Among the answers,
		// 2008 and 2011 play the right sound, and the other six play the wrong one. Unknown ids do
		// nothing.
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
			playSong("practice_wrong.mp3");
			break;
		case 2008:
			playSong("practice_right.mp3");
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
		default:
			break;
		}
	}

	/**
	 * Clears the eight answer listeners, which turns answer taps off, then loads the listen
	 * background and audio. shuo and xie do the same with their own keys.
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
		mypath = AppData.getImagePath("l_listen_bgimage");
		Glide.with(LearnLActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("l_listen_audio.mp3");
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
		mypath = AppData.getImagePath("l_speak_bgimage");
		Glide.with(LearnLActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("l_speak_audio.mp3");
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
		mypath = AppData.getImagePath("l_write_bgimage");
		Glide.with(LearnLActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("l_write_audio.mp3");
	}

	/**
	 * This is the only place the answer buttons get a listener. It changes the background and
	 * starts the practice audio.
	 */
	public void lian() {
		// With this as listener, answer taps land in the 2005 to 2012 cases of onClick until
		// another mode clears them again.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		mypath = AppData.getImagePath("l_practice_bgimage");
		Glide.with(LearnLActivity.this).load(new File(mypath)).into(ImageBG);
		playSong("l_practice_audio.mp3");
	}

	/**
	 * Exceptions from the Player are printed and not rethrown, so a playback failure leaves the
	 * activity running.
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
		// soundPool only exists if play has been called, hence the null check before releasing it.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}

}
