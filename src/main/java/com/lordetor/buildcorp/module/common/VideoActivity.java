/*
 * Plays the video at the "url" extra full screen with a GSY player. The player's own title and
 * back button replace the action bar, and OrientationUtils rotates the screen for the fullscreen
 * button. Playback pauses and resumes with the activity and is released when it is destroyed.
 */
package com.lordetor.buildcorp.module.common;

import android.os.Bundle;
import android.view.View;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Plays an attachment's video from the "url" extra (the server's preview address).
 */
@ContentView(R.layout.act_attach_video)
public class VideoActivity extends BaseActivity {

    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player draws its own title bar, so the activity's bar is hidden.
        getSupportActionBar().hide();
        // The second argument lets the player cache the stream while it plays.
        videoPlayer.setUp(getIntent().getStringExtra("url"), true, "视频");
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Must exist before the fullscreen click handler uses it, and it is released again in
        // onDestroy.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button goes through the activity's normal back handling.
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps playback in step with the activity, so it stops while the screen is in the
        // background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player GSYVideoManager holds, then the orientation listener.
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
    }
}
