// Stand-in for GSYVideoPlayer's proxy cache kind (not served by any registry), part of the video
// player stand-in: the app only names it to CacheFactory; nothing is cached.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
