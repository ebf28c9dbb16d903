// Stand-in for GSYVideoPlayer's player manager (not served by any registry), part of the video player
// stand-in: no decoding or rendering. It keeps the options the app sets and one player at a time: the
// player of the view that started last, until releaseAllVideos.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    public Context context;
    public List<VideoOptionModel> optionModelList = new ArrayList<>();
    private IPlayerManager player;
    private StandardGSYVideoPlayer playingView;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void clearAllDefaultCache(Context context) {
        // nothing is cached
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    /** Gives the view a new player; the view that played before is stopped. */
    public synchronized void prepare(StandardGSYVideoPlayer view) {
        if (playingView != null && playingView != view) {
            playingView.onVideoReset();
        }
        playingView = view;
        player = PlayerFactory.getPlayManager();
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        synchronized (manager) {
            if (manager.playingView != null) {
                manager.playingView.onVideoReset();
            }
            manager.playingView = null;
            manager.player = null;
        }
    }
}
