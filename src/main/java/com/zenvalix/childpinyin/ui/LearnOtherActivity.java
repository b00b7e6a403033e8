/*
 * Runs one pinyin lesson, chosen by the integer "flag" extra (3 to 23), on a full-screen
 * background image, with four modes: listen, speak, write and practice. onCreate reads the flag.
 * initView maps the flag to a pinyin prefix, keeps that prefix in the pinyin field, and loads the
 * prefix's listen image and audio. creatButton then lays four mode buttons and four answer buttons
 * over the background. A mode button click posts message 1 to 4 to mHandler, which calls ting,
 * shuo, xie or lian; each builds its asset names from the prefix plus the mode. ting, shuo and xie
 * clear the answer buttons' listener and lian sets it back to this activity, so after a mode
 * switch the answers respond only in practice mode.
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
 * 其余拼音
 */

public class LearnOtherActivity extends Activity implements View.OnClickListener {

	private ImageView back, ImageBG;
	private Button mButton1, mButton2, mButton3, mButton4; //四个按钮
	private Button mButtona1, mButtonb1, mButtonc1; //练习的按钮1
	private Button mButtond1;
	private RelativeLayout rLayout; 
	private SoundPool soundPool;
	private Player mPlayer = Player.getInstance();
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Design size of the background art; every button rectangle below is given in this pixel space
	 * and passed to ButtonUtils together with the real screen size.
	 */
	private int imageWidth = 1374;
	private int imageHeight = 983;
	/**
	 * Starts at 3, the same default the intent read uses, which selects the i lesson.
	 */
	private int flag = 3;
	private String mypath = "";//图片地址
	/**
	 * Prefix joined with "_listen", "_speak", "_write" or "_practice" to form asset names, so flag
	 * 9 gives "ao_practice_bgimage" and "ao_practice_audio.mp3".
	 */
	private String pinyin = "e";//所选拼音的前缀，听说写练按它取图片和音频

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call and the flags must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_other_learn);
		// The flag must be read before initView, because initView switches on it.
		flag = getIntent().getIntExtra("flag", 3);
		System.out.println("flag=======" + flag);
		// The Player needs its context before initView, because initView already plays the listen
		// audio.
		mPlayer.setContext(this, this);
		initView(); //通过flag在此处确定学习图片和音频
		// Runs after initView because the buttons are added to rLayout, which initView looks up.
		creatButton();
	}

	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
		// The mode buttons sit in one row at design y 830, each 156 by 161; their ids 2001 to 2004
		// are the values onClick matches.
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 372, 830, 156, 161, screenWidth,
				screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 589, 830, 156, 161, screenWidth,
				screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 825, 830, 156, 161, screenWidth,
				screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 1056, 830, 156, 161,
				screenWidth, screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		// The answer buttons form a column at design x 252, spaced down the image, with ids 2005
		// to 2008; no listener is set on them here.
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight, 252, 329, 80, 70, screenWidth,
				screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight, 252, 416, 80, 70, screenWidth,
				screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight, 252, 494, 80, 70, screenWidth,
				screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight, 252, 580, 80, 70, screenWidth,
				screenHeight);
	}

	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		// Each case pairs a background key with the audio file of the same prefix, and keeps that
		// prefix in pinyin for the modes; a flag with no case keeps the e lesson's.
		switch (flag) {
		case 3:
			pinyin = "i";
			// mypath holds the last background path loaded; each mode method overwrites it.
			mypath = AppData.getImagePath("i_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("i_listen_audio.mp3");
			break;
		case 4:
			pinyin = "u";
			mypath = AppData.getImagePath("u_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("u_listen_audio.mp3");
			break;
		case 5:
			pinyin = "v";
			mypath = AppData.getImagePath("v_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("v_listen_audio.mp3");
			break;
		case 6:
			pinyin = "ai";
			mypath = AppData.getImagePath("ai_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ai_listen_audio.mp3");
			break;
		case 7:
			pinyin = "ei";
			mypath = AppData.getImagePath("ei_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ei_listen_audio.mp3");
			break;
		case 8:
			pinyin = "ui";
			mypath = AppData.getImagePath("ui_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ui_listen_audio.mp3");
			break;
		case 9:
			pinyin = "ao";
			mypath = AppData.getImagePath("ao_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ao_listen_audio.mp3");
			break;
		case 10:
			pinyin = "ou";
			mypath = AppData.getImagePath("ou_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ou_listen_audio.mp3");
			break;
		case 11:
			pinyin = "iu";
			mypath = AppData.getImagePath("iu_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("iu_listen_audio.mp3");
			break;
		case 12:
			pinyin = "ie";
			mypath = AppData.getImagePath("ie_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ie_listen_audio.mp3");
			break;
		case 13:
			pinyin = "ve";
			mypath = AppData.getImagePath("ve_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ve_listen_audio.mp3");
			break;
		case 14:
			pinyin = "er";
			mypath = AppData.getImagePath("er_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("er_listen_audio.mp3");
			break;
		case 15:
			pinyin = "an";
			mypath = AppData.getImagePath("an_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("an_listen_audio.mp3");
			break;
		case 16:
			pinyin = "en";
			mypath = AppData.getImagePath("en_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("en_listen_audio.mp3");
			break;
		case 17:
			pinyin = "in";
			mypath = AppData.getImagePath("in_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("in_listen_audio.mp3");
			break;
		case 18:
			pinyin = "un";
			mypath = AppData.getImagePath("un_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("un_listen_audio.mp3");
			break;
		case 19:
			pinyin = "vn";
			mypath = AppData.getImagePath("vn_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("vn_listen_audio.mp3");
			break;
		case 20:
			pinyin = "ang";
			mypath = AppData.getImagePath("ang_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ang_listen_audio.mp3");
			break;
		case 21:
			pinyin = "eng";
			mypath = AppData.getImagePath("eng_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("eng_listen_audio.mp3");
			break;
		case 22:
			pinyin = "ing";
			mypath = AppData.getImagePath("ing_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ing_listen_audio.mp3");
			break;
		case 23:
			pinyin = "ong";
			mypath = AppData.getImagePath("ong_listen_bgimage");
			Glide.with(this).load(new File(mypath)).into(ImageBG);
			playSong("ong_listen_audio.mp3");
			break;
		}
	}

	/* 播放的方法 */
	public void play(int soundId) {
		if (soundPool != null) soundPool.release();
		// Each call builds a new pool and releases the last one; the sound plays once its load has
		// completed, under the sample id that load returned.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, soundId, 1);
	}

	/**
	 * Mode buttons post here instead of calling the mode methods directly, so the switch runs on a
	 * later pass of the message loop of the thread that created the handler.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.what 1 to 4 stands for listen, speak, write and practice, matching the messages
			// onClick sends for ids 2001 to 2004.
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
	public void onClick(View v) {
		// Ids from the back view and from the buttons built in creatButton; any other id falls to
		// the default and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case 2001: //听
			mHandler.sendEmptyMessage(1);
			break;
		case 2002: //说
			mHandler.sendEmptyMessage(2);
			break;
		case 2003: //写
			mHandler.sendEmptyMessage(3);
			break;
		case 2004: //练
			mHandler.sendEmptyMessage(4);
			break;
		// Among the answer buttons only 2008, the lowest one, plays the right-answer sound; the
		// other three play the wrong-answer sound.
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
		default:
			break;
		}
	}

	/**
	 * 听：播放音频,按钮不可用
	 */
	public void ting() {
		// Clearing the listener makes the answer buttons ignore taps while the listen page is
		// shown.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		// Each mode loads the assets of the pinyin that initView chose by flag.
		mypath = AppData.getImagePath(pinyin + "_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		// Plays the same audio initView started, so tapping listen again restarts the lesson's
		// first page.
		playSong(pinyin + "_listen_audio.mp3"); //播放音频
	}

	/**
	 * 说：显示说的界面,按钮不可用
	 */
	public void shuo() {
		// Speak mode also turns the answer buttons off.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath(pinyin + "_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong(pinyin + "_speak_audio.mp3");
	}

	/**
	 * 写：显示书写练习,按钮不可用
	 */
	public void xie() {
		// Write mode also turns the answer buttons off.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mypath = AppData.getImagePath(pinyin + "_write_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong(pinyin + "_write_audio.mp3");
	}

	/**
	 * 练：显示练习题,按钮可用
	 */
	public void lian() {
		// Turns the answers back on by routing their clicks to onClick, where ids 2005 to 2008
		// choose the right or wrong sound.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mypath = AppData.getImagePath(pinyin + "_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong(pinyin + "_practice_audio.mp3");
	}

	/**
	 * 播放单首音频
	 * 
	 * @param fileName
	 */
	public void playSong(String fileName) {
		// A playback failure is only printed; the page stays as it is, with no sound.
		try {
			mPlayer.playSingle(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// soundPool is non-null only if play has built one.
		if (soundPool != null) soundPool.release();
		// 这样的目的是播放期间，退出播放器。能终止音乐
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			// After the field is cleared, the null check stops a second stop and release on the
			// shared instance.
			mPlayer = null;
		}

	}

}
