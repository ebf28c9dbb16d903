// Stand-in for GSYVideoPlayer's player kind (not served by any registry), part of the video player
// stand-in: no decoding or rendering.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();
}
