/*
 * Opens an attachment according to its type code and records file times. Images go to the image
 * viewer, positioned at the tapped item. Audio plays from a local path or streams, and uses a
 * cached copy when offline. Videos and small previewable files ask the server for a preview URL
 * through getUrl, and any other file is downloaded. While getUrl waits for the server it shows one
 * progress dialog held in a static field, and it falls back to downloading whenever no preview URL
 * comes back.
 */
package com.lordetor.buildcorp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.db.FileRelItemModel;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.QsAttachModel;
import com.lordetor.buildcorp.module.clouddisk.FileDetailBean;
import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.buildcorp.module.common.ImagesActivity;
import com.lordetor.buildcorp.module.common.VideoActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DataHolder;
import com.lordetor.common.utils.StringUtils;
import com.lordetor.common.utils.ToastUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachUtil {
    /**
     * Single dialog shared by every getUrl call; it keeps the context it was built with until a
     * call from another context replaces it.
     */
    private static ProgressDialog dialog;

    /**
     * 取文件最后修改时间
     */
    public static void retriveFileTime(QsAttachModel model, String path) {
        // If the path does not exist, the model's lastModified is left unchanged.
        File file = new File(path);
        if (file.exists()) {
            model.setLastModified(file.lastModified());
        }
    }

    /**
     * 附件处理
     */
    public static void dealAttach(Context context, QsAttachModel attach, ImageView ivThumb, List<QsAttachModel> listImg) {
        // Type codes: 1 image, 2 video, 3 audio; any other value is handled as a file.
        if (attach.getType() == 1) {  //图片
            Intent intent = new Intent(context, ImagesActivity.class);
            List<QsAttachModel> list = new ArrayList<>();
            // The list may mix types, so only images are kept; the viewer's position is an index
            // into this filtered list.
            for (QsAttachModel attachModel : listImg) {
                if (attachModel.getType() == 1)
                    list.add(attachModel);
            }
            // Matching uses the ID when the attachment has one and the file path otherwise, so
            // unsaved local images can still be found; the last match wins and no match leaves
            // position 0. For example, with three images whose IDs are a, b, c, tapping b gives
            // position 1.
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(attach.getID())) {
                    if (TextUtils.equals(list.get(i).getFilepath(), attach.getFilepath())) {
                        index = i;
                    }
                } else {
                    if (TextUtils.equals(list.get(i).getID(), attach.getID())) {
                        index = i;
                    }
                }
            }
            intent.putExtra("position", index);
            intent.putExtra("images", new Gson().toJson(list));
            context.startActivity(intent);
        } else if (attach.getType() == 2) { //视频
            getUrl(context, attach);
        } else if (attach.getType() == 3) { //音频
            try {
                if (TextUtils.isEmpty(attach.getFileUrl())) {  //本地音频
                    MediaPlayerUtil.getInstance().play(attach.getFilepath(), ivThumb);
                } else {
                    // The token is read up front because both streaming URLs append it as a query
                    // parameter.
                    LoginToken token = SpUtil.getInstance().getToken();
                    //在线播放
                    if (!(NetworkUtils.isAvailable(context) && NetworkUtils.isConnected(context))) {
                        // 无网络时优先播放本地缓存
                        List<FileRelItemModel> listFiles = JqtApplication.getApplication().getDB().selector(FileRelItemModel.class)
                                .where("UUID", "=", attach.getID()).findAll();
                        if (listFiles != null && listFiles.size() > 0) {
                            MediaPlayerUtil.getInstance().play(listFiles.get(0).getLocalPath(), ivThumb);
                        } else {
                            MediaPlayerUtil.getInstance().play("http://app.example/" + attach.getFileUrl() + "&token=" + token.getToken(), ivThumb);
                        }
                    } else {
                        MediaPlayerUtil.getInstance().play("http://app.example/" + attach.getFileUrl() + "&token=" + token.getToken(), ivThumb);
                    }
                }
            } catch (Exception e) {
                // Audio errors are only printed; the user sees no message.
                e.printStackTrace();
            }
        } else {
            //文件
            try {
                LoginToken token = SpUtil.getInstance().getToken();
                // A preview is used only when all three checks pass: size above 0, size below the
                // stored MAX_FILE_SIZE setting, and the preview flag set. For example, with a
                // limit of 1000, a previewable 500-byte file is previewed, while a 0-byte or
                // 1500-byte file is downloaded.
                if (attach.getSize() < SpUtil.getInstance().getInteger(Constants.MAX_FILE_SIZE) && attach.isPreview() && attach.getSize() > 0) {
                    getUrl(context, attach);//预览
                    return;
                }
                DownloadUtil.download("https://app.example/" + attach.getFileUrl() + "&token=" + token.getToken(), context);
            } catch (Exception e) {
                // Any exception here, including a failed token read or download setup, ends with
                // the same toast.
                ToastUtil.info("文件打开失败");
            }
        }
    }

    /**
     * Asks the server for preview details by attachment ID, then opens the matching viewer on the
     * main flow or downloads the raw file instead.
     */
    private static void getUrl(final Context context, final QsAttachModel attach) {
        showPgDialog("加载中...", context);
        // The token is captured once so both fallback download paths can use it.
        final LoginToken token = SpUtil.getInstance().getToken();
        Map<String, Object> params = new HashMap<>();
        params.put("Id", attach.getID());
        new BuildCorpApiCaller(UrlUtil.File.FileWPSPreviewByFileId, new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType()).call(params, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean model) {
                dismissPgDialog();
                if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                    // The type string returned by the server, not the attachment's own type code,
                    // decides which viewer opens.
                    if (model.getType().equals("video")) {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("video", new Gson().toJson(attach));
                        intent.putExtra("url", model.getUrl());
                        context.startActivity(intent);
                    } else if (model.getType().equals("img")) {
                        List<QsAttachModel> listAttach = new ArrayList<>();
                        listAttach.add(attach);

                        // Here the image list reaches the viewer through DataHolder under
                        // "images", not as an intent extra as in dealAttach.
                        DataHolder.getInstance().setData("images", new Gson().toJson(listAttach));
                        Intent intent = new Intent(context, ImagesActivity.class);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    } else {
                        // Name plus type and the source URL are each percent-encoded twice; a
                        // space, for example, becomes %20 and then %2520.
                        String fileName = StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(model.getName() + "." + model.getType()));
                        String url = StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(model.getUrl()));
                        String html = "https://preview.example/Office/PreviewSimple?fileid=" + attach.getID() + "&filename=" + fileName + "&url=" + url + "&token=" + SpUtil.getInstance().getToken().getToken();
                        // The context must be an Activity for this cast to succeed.
                        HtmlActivity.start((Activity) context, html, model.getName());
                    }
                } else {
                    // A missing model or an empty URL falls back to downloading the original file.
                    try {
                        DownloadUtil.download("https://app.example/" + attach.getFileUrl() + "&token=" + token.getToken(), context);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // The base class handling runs first; then the dialog is closed and the file is
                // downloaded instead.
                super.onFailure(msg);
                dismissPgDialog();
                try {
                    DownloadUtil.download("https://app.example/" + attach.getFileUrl() + "&token=" + token.getToken(), context);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void showPgDialog(String msg, Context context) {
        // a dialog made for another screen, which may be gone, is not shown again
        if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            dialog = new ProgressDialog(context);
        }
        // Every setting is applied again on each call, so a reused dialog shows the new message;
        // Back and outside taps are disabled, so only dismissPgDialog closes it.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
        dialog.setCancelable(false);                           // 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.show();
    }

    private static void dismissPgDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
