/*
 * Runs the fixed lesson for the initial "p" on a full-screen background, with the same four modes
 * as the other lessons: listen, speak, write and practice. onCreate looks up the views and loads
 * the listen background, builds four mode buttons and eight answer buttons over it, and then
 * starts the listen audio. A mode button click posts message 1 to 4 to mHandler, which calls ting,
 * shuo, xie or lian. Each of those loads a fixed "p_" background and audio. The first three clear
 * the answer buttons' listener and lian sets it back, so after a mode switch the answers respond
 * only in practice mode.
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
 * 声母 学习界面
 */

public class LearnPActivity extends Activity implements View.OnClickListener {

	private ImageView back, ImageBG;
	private Button mButton1, mButton2, mButton3, mButton4; //四个切换的按钮
	private RelativeLayout rLayout;
	private SoundPool soundPool;
	private Player mPlayer = Player.getInstance();
	private int screenWidth = 0;
	private int screenHeight = 0;
	private String mypath = "";//图片地址
	/**
	 * Design size of this lesson's background; button rectangles below are in these pixels.
	 */
	private int imageWidth = 966; //图片的实际宽度
	private int imageHeight = 704; //图片的实际高度

	/**
	 * Left answer column, ids 2005 to 2008.
	 */
	private Button mButtona1, mButtonb1, mButtonc1, mButtond1; //练习的按钮1
	/**
	 * Right answer column, ids 2009 to 2012.
	 */
	private Button mButtona2, mButtonb2, mButtonc2, mButtond2; //练习的按钮2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_p_learn);
		initView();
		creatButton();
		// Set after the buttons are built but before the first playSong, which needs the context.
		mPlayer.setContext(this, this);
		// initView loads only the listen background; the matching audio starts here.
		playSong("p_listen_audio.mp3");
	}

	/**
	 * 创建四个主要按钮
	 */
	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
		// The mode buttons sit in one row at design y 638, each 60 by 60, with ids 2001 to 2004.
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight, 182, 638, 60, 60, screenWidth,
				screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight, 318, 638, 60, 60, screenWidth,
				screenHeight);
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2003, imageWidth, imageHeight, 444, 638, 60, 60, screenWidth,
				screenHeight);
		mButton4 = ButtonUtils.createButton(mButton4, rLayout, this, 2004, imageWidth, imageHeight, 566, 638, 60, 60, screenWidth,
				screenHeight);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);

		// Left column at design x 258, each 60 by 52, stepping down from y 301 to 455.
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this, 2005, imageWidth, imageHeight, 258, 301, 60, 52, screenWidth,
				screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this, 2006, imageWidth, imageHeight, 258, 352, 60, 52, screenWidth,
				screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this, 2007, imageWidth, imageHeight, 258, 401, 60, 52, screenWidth,
				screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this, 2008, imageWidth, imageHeight, 258, 455, 60, 52, screenWidth,
				screenHeight);
		// Right column at x 569, on the same rows as the left column.
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout,this, 2009, imageWidth, imageHeight, 569, 301, 60, 52, screenWidth,
				screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout,this, 2010, imageWidth, imageHeight, 569, 352, 60, 52, screenWidth,
				screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout,this, 2011, imageWidth, imageHeight, 569, 401, 60, 52, screenWidth,
				screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout,this, 2012, imageWidth, imageHeight, 569, 455, 60, 52, screenWidth,
				screenHeight);
	}

	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		rLayout = findViewById(R.id.rlayout);
		mypath = AppData.getImagePath("p_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
	}

	/* 播放的方法 */
	public void play(int soundId) {
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, soundId, 1);
	}

	/**
	 * The message codes 1 to 4 from onClick choose the mode method; it runs later on the thread
	 * that created the handler.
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

	@Override
	public void onClick(View v) {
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
		// One right answer in each column: 2005 (top left) and 2010 (second right); the other six
		// play the wrong-answer sound.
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
			playSong("practice_right.mp3");
			break;
		case 2011:		
			playSong("practice_wrong.mp3");
			break;
		case 2012:		
			playSong("practice_wrong.mp3");
			break;
		}
	}

	/**
	 * 听：播放音频,按钮不可用
	 */
	public void ting() {
		// All eight answer buttons are cleared so the listen page ignores taps on them.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("p_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("p_listen_audio.mp3");
	}

	/**
	 * 说：显示说的界面,按钮不可用
	 */
	public void shuo() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		// The speak background key ends in "1", unlike the other mode keys.
		mypath = AppData.getImagePath("p_speak_bgimage1");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("p_speak_audio.mp3");
	}

	/**
	 * 写： 显示书写练习,按钮不可用
	 */
	public void xie() {
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("p_write_bgimage");//赋书写的图片
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("p_write_audio.mp3");//播放写的音频
	}

	/**
	 * 练：显示练习题
	 */
	public void lian() {
		// Routes all eight answers back to onClick, where their ids choose the right or wrong
		// sound.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		mypath = AppData.getImagePath("p_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("p_practice_audio.mp3");
	}

	/**
	 * 播放单首音频
	 * 
	 * @param fileName
	 */
	public void playSong(String fileName) {
		// Failures are printed and otherwise ignored, leaving the page silent.
		try {
			mPlayer.playSingle(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound pool only if play has built one, then stops and drops the Player.
		if (soundPool != null) soundPool.release();
		// 这样的目的是播放期间，退出播放器。能终止音乐
		if (mPlayer != null) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}

	}

}
