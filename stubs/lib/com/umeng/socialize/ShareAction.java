// Stand-in for Umeng share's ShareAction (the share SDK is not served by any registry): a plain
// stand-in for the share service. open() shows the share board, one button per platform and per
// button the app added; share() reaches no platform app here: it logs the share and calls the
// listener back with onStart and onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA p : list) {
            buttons.add(new SnsPlatform(p.toString()));
            platforms.add(p);
        }
        return this;
    }

    /** Adds a board button of the app's own; the icons are not drawn by the stand-in. */
    public ShareAction addButton(String showWord, String keyWord, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord));
        platforms.add(null);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        final Dialog board = new Dialog(activity);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < buttons.size(); i++) {
            final SnsPlatform sns = buttons.get(i);
            final SHARE_MEDIA p = platforms.get(i);
            Button button = new Button(activity);
            button.setText(sns.mShowWord);
            button.setOnClickListener(v -> {
                board.dismiss();
                if (boardListener != null) {
                    boardListener.onclick(sns, p);
                } else if (p != null) {
                    setPlatform(p).share();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        board.setContentView(row);
        board.getWindow().setGravity(Gravity.BOTTOM);
        board.show();
    }

    public void share() {
        Log.i("ShareAction", "share to " + platform + ": " + media);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(platform);
                // Unlike Umeng, which reports onError or onCancel when a share fails or is
                // dropped, this always reports success right after onStart.
                listener.onResult(platform);
            });
        }
    }
}
