// Stand-in for ijkplayer's media player interface (not served by any registry), part of the video
// player stand-in: no decoding or rendering. It takes the error listener the app sets.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void setOnErrorListener(OnErrorListener listener);

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
