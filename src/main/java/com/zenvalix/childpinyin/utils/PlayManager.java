package com.zenvalix.childpinyin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** Plays the home screen's background music from the APK assets, looping. */
public class PlayManager {
    private static final String TAG = "PlayManager";
    private static PlayManager instance;
    private Context context;
    private MediaPlayer mediaPlayer;

    public static synchronized PlayManager getInstance() {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    /** Both arguments are the calling activity. Only its application context is kept. */
    public void setContext(Context context, Activity activity) {
        this.context = context.getApplicationContext();
    }

    /** Starts the asset fileName from the beginning, looping, in place of any earlier music. */
    public void playSingle(String fileName) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (IOException e) {
            player.release();
            Log.e(TAG, "cannot play " + fileName, e);
        }
    }

    public void pausePlayMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void continuePlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Stops the music. A stopped MediaPlayer cannot start again, so it is released. */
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
