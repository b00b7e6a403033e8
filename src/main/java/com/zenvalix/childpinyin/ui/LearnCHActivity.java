/*
 * Shows the learning page for CH. It uses the same layout and flow as the C page, but it has three
 * mode buttons (listen, speak, practice) and a different answer key. onCreate builds the views,
 * creates the buttons and plays the CH listening narration. Mode clicks go through mHandler to
 * ting/shuo/xie/lian, which swap the background and narration. Only lian() enables the eight
 * answer areas, which play a right or wrong sound. onDestroy stops and releases the shared Player.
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

//================拼音-学认字，分组中的内容页===================
public class LearnCHActivity extends Activity implements View.OnClickListener
{
	/**
	 * Shared Player instance; onDestroy stops it, releases it and sets this field to null.
	 */
	private Player mPlayer = Player.getInstance();
	private ImageView back, ImageBG;
	private RelativeLayout rLayout;

	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Reference width and height passed with every button's position and size to
	 * ButtonUtils.createButton, together with the measured screen size.
	 */
	private int imageWidth = 966;
	private int imageHeight = 704;
	private Button mButton1, mButton2, mButton3, mButton4,
	// 总共8个按钮
			mButtona1, mButtonb1, mButtonc1, mButtond1, mButtona2, mButtonb2, mButtonc2, mButtond2;

	private String mypath = "";
	/**
	 * Created only by play(), which releases any earlier pool first; onDestroy releases what is
	 * left.
	 */
	private SoundPool soundPool;

	/**
	 * Created on the main thread, so mode changes run on the UI thread after the click handler
	 * returns; message what 1 to 4 selects the mode.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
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
				// Falls through into default, which only breaks.
				lian();

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_p_learn); 

		// initView has to come first because creatButton adds buttons to rLayout.
		initView();
		creatButton();

		// The player needs this activity before the first playSong call.
		mPlayer.setContext(this, LearnCHActivity.this);
		playSong("ch_listen_audio.mp3"); 
	}

	/**
	 * 创建点击按钮，总共3+8=11个
	 */
	private void creatButton()
	{
		// 生成屏幕适应按钮实例
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		System.out.println("w=====" + screenWidth + "   h========" + screenHeight);

		// 1-3个，听说练功能选择
		mButton1 = ButtonUtils.createButton(mButton1, rLayout, this, 2001, imageWidth, imageHeight,
				266, 590, 112, 114, screenWidth, screenHeight);
		mButton2 = ButtonUtils.createButton(mButton2, rLayout, this, 2002, imageWidth, imageHeight,
				507, 590, 112, 114, screenWidth, screenHeight);
		// The third mode button is given id 2004, so onClick treats it as practice and sends
		// message 4.
		mButton3 = ButtonUtils.createButton(mButton3, rLayout, this, 2004, imageWidth, imageHeight,
				744, 590, 112, 114, screenWidth, screenHeight);

		// Only the three mode buttons listen here; the answer areas wait for lian().
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);

		// 8个
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout, this, 2005, imageWidth, imageHeight,
				81, 232, 66, 58, screenWidth, screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout, this, 2006, imageWidth, imageHeight,
				81, 289, 66, 58, screenWidth, screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout, this, 2007, imageWidth, imageHeight,
				81, 351, 66, 58, screenWidth, screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout, this, 2008, imageWidth, imageHeight,
				81, 411, 66, 58, screenWidth, screenHeight);

		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout, this, 2009, imageWidth, imageHeight,
				522, 232, 66, 58, screenWidth, screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout, this, 2010, imageWidth, imageHeight,
				522, 289, 66, 58, screenWidth, screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout, this, 2011, imageWidth, imageHeight,
				522, 351, 66, 58, screenWidth, screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout, this, 2012, imageWidth, imageHeight,
				522, 411, 66, 58, screenWidth, screenHeight);

	}

	// 初始化函数
	private void initView()
	{
		back = findViewById(R.id.back);
		ImageBG = findViewById(R.id.image_bg);
		back.setOnClickListener(this);

		// 相对布局
		rLayout = this.findViewById(R.id.rlayout);

		// Starts on the CH listening background to match the first narration.
		mypath = AppData.getImagePath("ch_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
	}

	/*
	 * SoundPool: 可以同时播放多个音频 可以预加载音频 运行效率高，适合播放比较短的音频片段（比如游戏音效，按键声等等） 支持从里资源文件、私有文件、外存文件中加载 支持通过指定播放优先级来管理多个音频流
	 * 常规使用 1：创建SoundPool对象 方法有二 当SDK小于21，可以使用SoundPool构造方法创建实例。 当SDK大于等于21的时候，建议使用SoundPool.Builder创建实例。 2：调用SoundPool的load()方法来加载指定的音频
	 * 3：调用SoundPool的play()方法来播放音频 4：当音频都播放完成之后，可以调用SoundPool的release()方法来释放所有音频资源
	 */
	public void play(int soundId)
	{
		// Releasing the old pool first means only one pool is alive after each call.
		if (soundPool != null) soundPool.release();
		// 只播放声音池中的第一个音频
		// 第一个参数表示允许同时播放多少个音频， 第二个参数表示音频流类型， 第三个参数表示音频流品质（目前没有任何效果）
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Plays once, at full volume and normal rate, when loading completes; status is not
		// checked.
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
		soundPool.load(this, soundId, 1);
	}

	// 按钮点击响应函数(有音效，功能选择)
	@Override
	public void onClick(View v)
	{
		// Mode ids go through the handler; answer ids 2005 to 2012 play feedback directly.
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		// 3个大功能
		case 2001: // 听
			mHandler.sendEmptyMessage(1);
			break;

		case 2002: // 说
			mHandler.sendEmptyMessage(2);
			break;

		case 2003: // 写
			mHandler.sendEmptyMessage(3);
			break;

		case 2004: // 练
			mHandler.sendEmptyMessage(4);
			break;

			// 8个回答部分
		case 2005: // 答案
			playSong("practice_wrong.mp3");
			break;

		case 2006: // 答案
			playSong("practice_wrong.mp3");
			break;

		case 2007: // 答案
			playSong("practice_wrong.mp3");
			break;

		case 2008: // 答案
			// In this key only 2008 (left column, bottom) and 2010 (right column, second row) are
			// right.
			playSong("practice_right.mp3");
			break;

		case 2009: // 答案
			playSong("practice_wrong.mp3");
			break;

		case 2010: // 答案
			playSong("practice_right.mp3");
			break;

		case 2011: // 答案
			playSong("practice_wrong.mp3");
			break;

		case 2012: // 答案
			playSong("practice_wrong.mp3");
			break;
		default:
			break;
		}
	}

	// 以下是四个部分函数
	// 听部分

	public void ting()
	{
		// 练部分，设置不可点击
		mButtona1.setOnClickListener(null);
		// The eight answer areas lose their listeners, so they ignore taps outside practice.
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("ch_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ch_listen_audio.mp3");
	}

	// 说部分
	public void shuo()
	{
		// 练部分，设置不可点击
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);

		mypath = AppData.getImagePath("ch_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ch_speak_audio.mp3");
	}

	// 写部分
	public void xie()
	{
		// 练部分，设置不可点击
		mButtona1.setOnClickListener(null);
		mButtonb1.setOnClickListener(null);
		mButtonc1.setOnClickListener(null);
		mButtond1.setOnClickListener(null);
		mButtona2.setOnClickListener(null);
		mButtonb2.setOnClickListener(null);
		mButtonc2.setOnClickListener(null);
		mButtond2.setOnClickListener(null);
		mypath = AppData.getImagePath("c_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("zh_write_audio.mp3");
	}

	// 练部分
	public void lian()
	{
		//练部分，设置可点击
		mButtona1.setOnClickListener(this);
		// Re-attaching the listeners makes the answer cases in onClick reachable again.
		mButtonb1.setOnClickListener(this);
		mButtonc1.setOnClickListener(this);
		mButtond1.setOnClickListener(this);
		mButtona2.setOnClickListener(this);
		mButtonb2.setOnClickListener(this); 
		mButtonc2.setOnClickListener(this);
		mButtond2.setOnClickListener(this);

		mypath = AppData.getImagePath("ch_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("ch_practice_audio.mp3");
	}

	public void playSong(String filepath)
	{
		try
		{
			// Exceptions from playSingle are printed and swallowed, so a missing file gives
			// silence, not a crash.
			mPlayer.playSingle(filepath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the pool from play() if one was created.
		if (soundPool != null) soundPool.release();
		if (mPlayer != null)
		{
			mPlayer.stopPlay();
			mPlayer.releaseMedia();
			// Dropping the reference means onDestroy does not stop the player a second time.
			mPlayer = null;
		}
	}

}
