// Stand-in for GSYVideoPlayer's playback callback type (not served by any registry), part of the
// video player stand-in: the app only clears it (passes null), so it has no members.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
