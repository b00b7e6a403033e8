/*
 * Runs a full-screen lesson screen with four modes: listen, speak, write and practice. Each mode
 * swaps the background image, which Glide loads from a path given by AppData, and plays a matching
 * narration through the shared Player. At start, twelve buttons are generated over the background:
 * four mode buttons, whose clicks are posted to mHandler, and eight answer buttons that respond
 * only while practice mode has attached this activity as their listener. onCreate builds the views
 * before the buttons and only then hands the activity to the Player and starts the listening
 * narration.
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

public class LearnHActivity extends Activity implements View.OnClickListener {

	private ImageView	back;
	private ImageView	ImageBG;
	private Player		mPlayer	= Player.getInstance();

	private RelativeLayout	rLayout;
	private int				screenWidth		= 0;
	private int				screenHeight	= 0;
	/**
	 * Reference size passed, together with the measured screen size, to every createButton call in
	 * creatButton.
	 */
	private int				imageWidth		= 966;
	private int				imageHeight		= 704;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏状态栏

		setContentView(R.layout.activity_p_learn);
		// initView must run first because it sets rLayout, which creatButton passes to each
		// ButtonUtils call.
		initView();
		creatButton();
		// mPlayer comes from Player.getInstance(), so setContext is called on every creation to
		// point it at this activity before the first playSong.
		mPlayer.setContext(this, this);
		// 调用Player中的setContext来获取相关的媒体
		playSong("h_listen_audio.mp3");
	}

	/**
	 * Ids 2001–2004 are the listen, speak, write and practice buttons, and 2005–2012 are the eight
	 * answer choices. onClick tells them apart only by these ids, so each id must stay unique and
	 * match a case there. Only the four mode buttons get a listener here, so the answers stay
	 * inert until lian() attaches one.
	 */
	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
		// The field is passed in while still null and is replaced by the button that createButton
		// returns.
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

		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
		        imageWidth, imageHeight, 82, 355, 66, 58, screenWidth,
		        screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
		        imageWidth, imageHeight, 261, 455, 66, 58, screenWidth,
		        screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
		        imageWidth, imageHeight, 359, 355, 66, 58, screenWidth,
		        screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
		        imageWidth, imageHeight, 259, 253, 66, 58, screenWidth,
		        screenHeight);

		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
		        imageWidth, imageHeight, 549, 355, 66, 58, screenWidth,
		        screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
		        imageWidth, imageHeight, 711, 455, 66, 58, screenWidth,
		        screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
		        imageWidth, imageHeight, 819, 355, 66, 58, screenWidth,
		        screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
		        imageWidth, imageHeight, 712, 253, 66, 58, screenWidth,
		        screenHeight);

	}

	private void initView() {
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);

		back.setOnClickListener(this);

		rLayout = this.findViewById(R.id.rlayout);
		// Uses the same background as ting(), so the first screen matches listen mode.
		mypath = AppData.getImagePath("h_listen_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
	}

	private String	mypath		= "";
	private Button	mButton1, mButton2, mButton3, mButton4;
	private Button	mButtona1, mButtonb1, mButtonc1, mButtond1;
	private Button	mButtona2, mButtonb2, mButtonc2, mButtond2;

	/**
	 * Each call releases the previous pool before building a new one, so at most one pool exists
	 * at a time. Loading is asynchronous, so playback starts from the load-complete callback at
	 * full left and right volume, priority 0, no loop and normal rate.
	 */
	public void play(int sound) {
		if (soundPool != null) soundPool.release();

		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, sound, 1);
	}

	private SoundPool soundPool;

	@Override
	public void onClick(View mview) {
		// Mode buttons do not switch directly; they post messages 1–4 to mHandler, which runs the
		// switch on a later pass of the main loop. Among the answers, 2008 and 2010 play the
		// right-answer sound and the other six play the wrong one.
		switch (mview.getId()) {
			case R.id.back:// 退出
				finish();
				break;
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
	 * Built without a Looper argument, so it is tied to the thread constructing the activity, and
	 * handleMessage can update views. Codes 1–4 map to ting, shuo, xie and lian; any other code is
	 * ignored.
	 */
	Handler	mHandler	= new Handler() {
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
									default:
										break;
								}
							};
						};

	/**
	 * 听模块
	 */
	public void ting() {// 听OK

		// Listeners persist across mode switches, so every non-practice mode clears all eight to
		// keep taps on the answer spots silent after leaving practice.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("h_listen_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("h_listen_audio.mp3");
	}

	/**
	 * 说模块
	 */
	public void shuo() {// 说OK

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("h_speak_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("h_speak_audio.mp3");
	}

	/**
	 * 写模块
	 */
	public void xie() {// 写OK

		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("h_write_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("h_write_audio.mp3");
	}

	/**
	 * 练模块
	 */
	public void lian() {

		// Practice mode is the only place the answer buttons become clickable; their ids then
		// route to the answer cases in onClick.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);

		mypath = AppData.getImagePath("h_practice_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("h_practice_audio.mp3");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPlayer is set to null after release, so any later playSong throws inside its try, and
		// the exception is only printed.
		if (soundPool != null) soundPool.release();

		if (null != mPlayer) {
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			mPlayer = null;
		}
	}

	/**
	 * 播放资源文件
	 * 
	 * @param fileName
	 */

	public void playSong(String fileName) {
		// Any exception from Player is printed and dropped, so the caller carries on with the mode
		// switch or click.
		try {
			mPlayer.playSingle(fileName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
