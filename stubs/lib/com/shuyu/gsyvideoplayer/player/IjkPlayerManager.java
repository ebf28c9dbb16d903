// Stand-in for GSYVideoPlayer's ijk player kind (not served by any registry), part of the video
// player stand-in: its media player decodes and renders nothing; it keeps the error listener the app
// sets, so that a run can report a playback error through it.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {

    private final MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static class MediaPlayer implements IMediaPlayer {

        public OnErrorListener onErrorListener;

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onErrorListener = listener;
        }
    }
}
