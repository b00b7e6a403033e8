/*
 * Runs a full-screen lesson screen with four modes: listen, speak, write and practice. Mode is
 * chosen through four icons from the layout, exactly one of which is shown as selected. Each mode
 * swaps the background image, which Glide loads from a path given by AppData, and plays a
 * narration through the shared Player. Icon clicks are posted to mHandler, which calls the
 * matching mode method. Eight answer buttons are generated over the background and play a right or
 * wrong sound while they have a listener. onCreate builds the views, then the buttons, then hands
 * the activity to the Player and starts the listening narration.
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

public class LearnIActivity extends Activity implements View.OnClickListener {

	private ImageView	back, Timage, Simage, Ximage, Limage;
	private ImageView	ImageBG;
	private Button		mButtona1, mButtonb1, mButtonc1, mButtond1;
	private Button		mButtona2, mButtonb2, mButtonc2, mButtond2;

	private Player	mPlayer	= Player.getInstance();
	private RelativeLayout	rLayout;

	private int				screenWidth		= 0;
	private int				screenHeight	= 0;
	private int				imageWidth		= 966;
	/**
	 * Reference size passed, together with the measured screen size, to every createButton call in
	 * creatButton.
	 */
	private int				imageHeight		= 698;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏状态栏
		setContentView(R.layout.activity_a_learn);
		// initView must run first because it sets rLayout, which creatButton passes to each
		// ButtonUtils call.
		initView();
		creatButton();
		// mPlayer comes from Player.getInstance(), so setContext is called on every creation to
		// point it at this activity before the first playSong.
		mPlayer.setContext(this, this);
		// 调用Player中的setContext来获取相关的媒体
		playSong("i_listen_audio.mp3");
	}

 	/**
 	 * Builds two columns of four answer buttons, ids 2005–2008 on the left and 2009–2012 on the
 	 * right; these ids must match the cases in onClick. Listeners are attached here at once, so
 	 * the answers respond from the first screen until ting, shuo or xie clears them.
 	 */
 	private void creatButton() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005,
		        imageWidth, imageHeight, 258, 298, 64, 52, screenWidth,
		        screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006,
		        imageWidth, imageHeight, 254, 350, 64, 52, screenWidth,
		        screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007,
		        imageWidth, imageHeight, 254, 398, 64, 52, screenWidth,
		        screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008,
		        imageWidth, imageHeight, 254, 453, 64, 52, screenWidth,
		        screenHeight);

		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009,
		        imageWidth, imageHeight, 624, 302, 64, 52, screenWidth,
		        screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010,
		        imageWidth, imageHeight, 624, 353, 64, 52, screenWidth,
		        screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011,
		        imageWidth, imageHeight, 624, 405, 64, 52, screenWidth,
		        screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012,
		        imageWidth, imageHeight, 624, 457, 64, 52, screenWidth,
		        screenHeight);
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
	}

	private void initView() {
		rLayout = this.findViewById(R.id.rlayout);
		back = findViewById(R.id.back);
		Timage = findViewById(R.id.ting);
		// Listen is the starting mode, so its icon is marked selected before any click; the mode
		// methods later keep exactly one of the four icons selected.
		Timage.setSelected(true);
		Simage = findViewById(R.id.shuo);
		Ximage = findViewById(R.id.xie);
		Limage = findViewById(R.id.lian);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);
		Timage.setOnClickListener(this);
		Simage.setOnClickListener(this);
		Ximage.setOnClickListener(this);
		Limage.setOnClickListener(this);

		// Uses the same background as ting(), so the first screen matches listen mode.
		mypath = AppData.getImagePath("i_listen_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
	}

	private String mypath = "";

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
	public void onClick(View v) {
		// Layout ids and the generated ids 2005–2012 share one switch. Among the answers, 2007 and
		// 2011 play the right-answer sound and the other six play the wrong one. Mode icons post
		// messages 1–4 instead of switching directly.
		switch (v.getId()) {
			case R.id.back:// 退出
				finish();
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

			case R.id.ting:// 听
				mHandler.sendEmptyMessage(1);
				break;
			case R.id.shuo:// 说
				mHandler.sendEmptyMessage(2);
				break;
			case R.id.xie:// 写
				mHandler.sendEmptyMessage(3);
				break;
			case R.id.lian:// 练
				mHandler.sendEmptyMessage(4);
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

	public void ting() {// 听OK
		// Listeners persist across mode switches, so every non-practice mode clears all eight to
		// keep the answer spots silent.
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		// Each mode method sets all four icons explicitly, so exactly one stays selected whatever
		// the previous mode was.
		Timage.setSelected(true);
		Simage.setSelected(false);
		Ximage.setSelected(false);
		Limage.setSelected(false);
		mypath = AppData.getImagePath("i_listen_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("i_listen_audio.mp3");
	}

	public void shuo() {// 说OK
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		Timage.setSelected(false);
		Simage.setSelected(true);
		Ximage.setSelected(false);
		Limage.setSelected(false);
		mypath = AppData.getImagePath("i_speak_bgimage1");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("i_speak_audio.mp3");
	}

	public void xie() {// 写OK
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		Timage.setSelected(false);
		Simage.setSelected(false);
		Ximage.setSelected(true);
		Limage.setSelected(false);
		mypath = AppData.getImagePath("i_write_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("i_write_audio.mp3");
	}

	public void lian() {
		// Reattaches all eight answer listeners, since an earlier listen, speak or write mode may
		// have cleared them.
		mButtona1.setOnClickListener(this);
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this);
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);
		Timage.setSelected(false);
		Simage.setSelected(false);
		Ximage.setSelected(false);
		Limage.setSelected(true);
		mypath = AppData.getImagePath("i_practice_bgimage");
		Glide.with(this).load(new File(mypath))
		        .into(ImageBG);
		playSong("i_practice_audio.mp3");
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
	 *        资源的文件名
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
