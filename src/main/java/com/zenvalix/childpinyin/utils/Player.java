package com.zenvalix.childpinyin.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.zenvalix.childpinyin.data.AppData;

import java.io.File;
import java.io.IOException;

/**
 * Plays the lesson audio from the extracted resource pack, one clip at a time. Every lesson
 * screen shares this instance and releases it in onDestroy, so it plays again after
 * releaseMedia().
 */
public class Player {
    private static final String TAG = "Player";
    private static Player instance;
    protected Context context;
    protected MediaPlayer mediaPlayer;

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    /** Both arguments are the calling activity. Only its application context is kept. */
    public void setContext(Context context, Activity activity) {
        this.context = context.getApplicationContext();
    }

    /** Plays fileName from the pack's audio folder, stopping the clip before it. */
    public void playSingle(String fileName) {
        stopPlay();
        File file = new File(AppData.getAudioPath(fileName));
        if (!file.exists()) {
            Log.w(TAG, "audio missing: " + file.getAbsolutePath());
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.fromFile(file));
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (IOException e) {
            player.release();
            Log.e(TAG, "cannot play " + file.getAbsolutePath(), e);
        }
    }

    /** Stops the current clip. A stopped MediaPlayer cannot start again, so it is released. */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            releaseMedia();
        }
    }

    public void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
