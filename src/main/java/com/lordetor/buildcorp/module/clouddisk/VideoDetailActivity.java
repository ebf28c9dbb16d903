/*
 * Plays a cloud-disk video in a GSY player after asking the server for its playback URL. onCreate
 * reads the FolderBean from the "doc" extra, and getData posts its Id to the preview endpoint
 * behind a progress dialog. Only on success does initView set up the player, rotation and back
 * button, start playback and, 200 ms later, attach an error toast through checkPlayer. The
 * lifecycle methods pause, resume and release the player, and a back press first leaves landscape
 * before closing.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.act_video_detail)
public class VideoDetailActivity extends BaseActivity {

    private String id;
    private FolderBean doc;
    /**
     * Created only in initView, so it stays null if the URL request fails; onDestroy and
     * onBackPressed check for that.
     */
    private OrientationUtils orientationUtils;
    /**
     * Read from the "flag" extra with default 0 and only stored here.
     */
    private int flag;

    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("flag", 0);
        doc = (FolderBean) getIntent().getSerializableExtra("doc");
        getData();
    }

    private void getData() {
        // Both callbacks dismiss the dialog, so neither outcome leaves it showing.
        showPgDialog("加载中....");
        Map<String, Object> map = new HashMap<>();
        // The "doc" extra must be present, because its id is the only request parameter.
        map.put("Id", doc.getId());
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Doc/FileMobile/FileWPSPreview"
                , new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType());
        caller.call(map, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean fileDetailBean) {
                dismissPgDialog();
                // 播放视频
                initView(fileDetailBean.getUrl());
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                dismissPgDialog();
            }
        });
    }

    private void initView(String url) {
        videoPlayer.setVisibility(View.VISIBLE);
        // The second argument asks GSY to cache the stream while it plays, and the third is the
        // title text.
        videoPlayer.setUp(url, true, "视频");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.image_ic_delete);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen instead of entering the player's own fullscreen view.
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        // startPlayLogic does not have the media player ready at once, so checkPlayer looks for it
        // only after 200 ms, on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                checkPlayer();
            }
        }, 200l);
    }

    private void checkPlayer() {
        // If no media player exists after the delay, the network toast shows at once; otherwise it
        // shows only when the player reports an error.
        if (videoPlayer.getGSYVideoManager().getPlayer() != null && videoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer() != null) {
            videoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    ToastUtil.info("网络异常，请检查网络后重试");

                    // Returning false does not mark the error as handled.
                    return false;
                }
            });
        } else {
            ToastUtil.info("网络异常，请检查网络后重试");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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

        // GSYVideoManager is shared, so this releases every GSY video, not only this one.
        GSYVideoManager.releaseAllVideos();


        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        // Clearing the callbacks before leaving stops the player reporting to the closing
        // activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
