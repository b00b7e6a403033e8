/*
 * Runs one pinyin drill screen with three modes over a full-screen background image. The ting,
 * shuo and lian buttons post messages to mHandler, which swaps the background (through AppData and
 * Glide) and the narration (through the shared Player). Eight answer buttons are laid over the
 * image. ting and shuo detach their click listeners and lian reattaches this activity, so after
 * ting or shuo the answer cases in onClick cannot fire until lian runs again. onCreate must call
 * initView before creatButton, and onDestroy stops and drops the player.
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

public class LearnYINActivity extends Activity implements View.OnClickListener {
    private Button mButtona1,mButtonb1,mButtonc1,mButtond1,mButtona2,mButtonb2,mButtonc2,mButtond2,lian,ting,shuo;
    private ImageView back,ImageBG;
    private RelativeLayout rLayout;
    private SoundPool soundPool;//声明一个SoundPool

    /**
     * Every playSong call goes through this reference, which comes from Player.getInstance;
     * onDestroy releases the player and then sets only this field to null.
     */
    private Player mPlayer = Player.getInstance();
    private int screenWidth=0;	
    private int screenHeight=0;	
    /**
     * Passed to every ButtonUtils.createButton call, together with each button's x, y, width and
     * height literals and the screen size read in creatButton.
     */
    private int imageWidth=966;
	private int imageHeight=704;
	/**
	 * Holds only the latest background path; initView, ting, shuo and lian each overwrite it just
	 * before handing it to Glide.
	 */
	private String mypath ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_learn);
        // initView has to come first: creatButton adds its buttons to rLayout, which is null until
        // initView looks it up.
        initView();
        creatButton();
        // The player gets the activity before the first playSong call on the next line.
        mPlayer.setContext(this,this);
		playSong("yin_listen_audio.mp3");		
    }

    private void creatButton(){
    	screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight= ScreenUtils.getScreenHeight(this);
		System.out.println("w====="+screenWidth+"   h========"+screenHeight);	
		// Ids 3001 to 3003 are the mode switches that onClick turns into messages 1 to 3. Each
		// call passes in the still-null field and keeps the Button that createButton returns.
		ting = ButtonUtils.createButton(ting, rLayout,this, 3001, imageWidth, imageHeight,265, 642,90, 70,screenWidth,screenHeight);
		shuo = ButtonUtils.createButton(shuo, rLayout,this, 3002, imageWidth, imageHeight,536, 636,90, 70,screenWidth,screenHeight);
		lian = ButtonUtils.createButton(lian, rLayout,this, 3003, imageWidth, imageHeight,776, 652,90, 70,screenWidth,screenHeight);
		ting.setOnClickListener(this);
		shuo.setOnClickListener(this);
		lian.setOnClickListener(this);
		// Answer buttons 2001 to 2008 sit in two columns of four, at x 226 and x 587; onClick
		// decides which of them count as right.
		mButtona1 = ButtonUtils.createButton(mButtona1, rLayout,this, 2001, imageWidth, imageHeight,226, 282,68, 62,screenWidth,screenHeight);
		mButtonb1 = ButtonUtils.createButton(mButtonb1, rLayout,this, 2002, imageWidth, imageHeight,226, 343,68, 62,screenWidth,screenHeight);
		mButtonc1 = ButtonUtils.createButton(mButtonc1, rLayout,this, 2003, imageWidth, imageHeight,226, 400,68, 62,screenWidth,screenHeight);
		mButtond1 = ButtonUtils.createButton(mButtond1, rLayout,this, 2004, imageWidth, imageHeight,226, 463,68, 62,screenWidth,screenHeight);
		mButtona2 = ButtonUtils.createButton(mButtona2, rLayout,this, 2005, imageWidth, imageHeight,587, 284,68, 62,screenWidth,screenHeight);
		mButtonb2 = ButtonUtils.createButton(mButtonb2, rLayout,this, 2006, imageWidth, imageHeight,587, 346,68, 62,screenWidth,screenHeight);
		mButtonc2 = ButtonUtils.createButton(mButtonc2, rLayout,this, 2007, imageWidth, imageHeight,587, 401,68, 62,screenWidth,screenHeight);
		mButtond2 = ButtonUtils.createButton(mButtond2, rLayout,this, 2008, imageWidth, imageHeight,587, 464,68, 62,screenWidth,screenHeight);
    }


    private void initView() {
        rLayout = findViewById(R.id.rlayout);
        back = findViewById(R.id.back);
        ImageBG = findViewById(R.id.image_bg);
        back.setOnClickListener(this);
        // The background is read from a file path that AppData returns for a key, the same way the
        // three mode methods swap it later.
        mypath=AppData.getImagePath("yin_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
        
    }

    public void play(int rawId) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        soundPool.load(this, rawId, 1);//第一个参数为context,第二个参数为资源Id，第三个为优先级
    }

    @Override
    public void onClick(View view) {
        // The numeric cases match the literal ids given in creatButton, so the two must be changed
        // together.
        switch (view.getId()) {
        case R.id.back:
                finish();
                break;
        case 2001:
        	playSong("practice_wrong.mp3");
        	break;        	
        case 2002:
        	playSong("practice_wrong.mp3");
        	break;  
        case 2003:
        	playSong("practice_wrong.mp3");
        	break;
        	
        // 2004 is one of two answers on this screen that play the right sound; the other is 2006,
        // and the remaining six play the wrong one.
        case 2004:
        	playSong("practice_right.mp3");
        	break;
        	
        case 2005:
        	playSong("practice_wrong.mp3");
        	break;         


        case 2006:
        	playSong("practice_right.mp3");
        	break;         	
        case 2007:
        	playSong("practice_wrong.mp3");
        	break;
        	
        case 2008:
        	playSong("practice_wrong.mp3");
        	break;    
        case 3001:
        	// Mode buttons do not switch directly: the message is handled on a later pass of the
        	// main loop, after this click has returned.
        	mHandler.sendEmptyMessage(1);        	      	
        	break;
        case 3002:
        	mHandler.sendEmptyMessage(2);        	    
        	break;
        case 3003:
        	mHandler.sendEmptyMessage(3);        	        	
        	break;        	
        }
    }
	
   /**
    * Maps message what 1, 2 and 3 to ting, shuo and lian; any other value is ignored.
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
				lian();	   
	        	break;	        		        	
	        }	
		}
   };  
   
    /**
     * With a null listener, a click on an answer reaches nobody, so no right or wrong sound plays
     * in this mode.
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
    	mypath=AppData.getImagePath("yin_listen_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("yin_listen_audio.mp3");    	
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
    	mypath=AppData.getImagePath("yin_speak_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("yin_speak_audio.mp3");
	}
    /**
     * Reattaching this activity lets the answer cases in onClick play right and wrong sounds
     * again.
     */
    public void lian() {
    	mButtona1.setOnClickListener(this);
    	mButtonb1.setOnClickListener(this);
    	mButtonc1.setOnClickListener(this);
    	mButtond1.setOnClickListener(this);
    	mButtona2.setOnClickListener(this);
    	mButtonb2.setOnClickListener(this);
    	mButtonc2.setOnClickListener(this);
    	mButtond2.setOnClickListener(this);
    	mypath=AppData.getImagePath("yin_practice_bgimage");
		Glide.with(this).load(new File(mypath)).into(ImageBG);
		playSong("yin_practice_audio.mp3");
		
	}
	
 
 /**
  * Any exception thrown by playSingle is printed and swallowed, so a failed sound does not end the
  * screen.
  */
 public void playSong(String title){
		try {
			mPlayer.playSingle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	    
	@Override
	protected  void  onDestroy () {
		super .onDestroy();
		// The player is stopped before its media is released, and the field is then set to null.
		if (soundPool != null) soundPool.release();
	    if (mPlayer != null) {  
	    	mPlayer.stopPlay(); 
	    	mPlayer.releaseMedia(); 
	    	mPlayer = null;  
	    	} 
	}

}
