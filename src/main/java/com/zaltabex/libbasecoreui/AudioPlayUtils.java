package com.zaltabex.libbasecoreui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one audio file from the app's assets at a time.
 */
public class AudioPlayUtils {
    private static final String TAG = "AudioPlayUtils";
    private final Context context;
    private MediaPlayer mediaPlayer;

    public AudioPlayUtils(Context context) {
        this.context = context;
    }

    /**
     * Plays the asset at assetPath (relative to the assets folder). A song still playing is
     * stopped first.
     */
    public void play(String assetPath) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + assetPath, e);
            player.release();
        }
    }

    /**
     * Stops the current song and frees the player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
