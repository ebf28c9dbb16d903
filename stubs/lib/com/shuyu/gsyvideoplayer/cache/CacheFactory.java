// Stand-in for GSYVideoPlayer's cache factory (not served by any registry), part of the video player
// stand-in: nothing is downloaded or cached; it keeps the cache kind the app names.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    public static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
