/*
 * Reuses Player's stopping and releasing, but reads music from the APK assets instead of the
 * extracted pack and loops it. pausePlayMusic and continuePlay pause and resume the same
 * MediaPlayer. getInstance keeps one shared instance of its own, apart from Player's.
 */
package com.zenvalix.childpinyin.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** Plays the home screen's background music from the APK assets, looping. */
public class PlayManager extends Player {
    private static final String TAG = "PlayManager";
    private static PlayManager instance;

    public static synchronized PlayManager getInstance() {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    /** Starts the asset fileName from the beginning, looping, in place of any earlier music. */
    @Override
    public void playSingle(String fileName) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            // context comes from Player.setContext, which must be called before the first
            // playSingle.
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
            // The field is set only after start succeeds, so a failed open leaves mediaPlayer null
            // and pause or continue then do nothing.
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
}
