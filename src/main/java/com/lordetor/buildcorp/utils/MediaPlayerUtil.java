/*
 * Keeps a single shared player and the animation tied to it, so only one clip plays at a time.
 * play first calls stop, which releases the previous player and stops its animation, and then
 * prepares the new source. Playback ends the same way, through stop, when the clip completes.
 */
package com.lordetor.buildcorp.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays one audio attachment at a time.
 */
public class MediaPlayerUtil {

    private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();

    private MediaPlayer player;
    private AnimationDrawable animation;

    public static MediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the file or url, stopping what played before; while it plays, the view's animation
     * (when it shows one) runs.
     */
    public void play(String pathOrUrl, ImageView animView) throws IOException {
        stop();
        player = new MediaPlayer();
        // An IOException from here goes to the caller, after the previous clip has already been
        // stopped.
        player.setDataSource(pathOrUrl);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // Preparation runs in the background and onPrepared starts the sound, so the animation
        // below begins before any sound plays.
        player.prepareAsync();
        if (animView != null && animView.getDrawable() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) animView.getDrawable();
            animation.start();
        }
    }

    /**
     * Called from play and on completion; safe to repeat, because both fields are nulled after
     * release.
     */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }
}
