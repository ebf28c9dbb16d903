/*
 * Downloads a URL into a fixed public external-storage folder and shows a horizontal progress
 * dialog, then passes the saved file to FileOpenUtils to open. Each call creates its own dialog,
 * and the download callbacks close it on success, error, cancel and finish. Nothing at all happens
 * when external storage is not mounted.
 */
package com.lordetor.buildcorp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lordetor.common.utils.FileUriUtil;
import com.lordetor.common.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadUtil {

    public static void download(String fileUrl, final Context context) throws UnsupportedEncodingException {
        final String state = Environment.getExternalStorageState();
        // With storage not mounted, the method returns without a dialog, a toast or an exception.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //弹出dialog
            final ProgressDialog mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            String fileName = FileUriUtil.getName(fileUrl);
            // Names longer than 30 characters are replaced by the current time in milliseconds,
            // which drops any extension.
            if (fileName.length() > 30) {
                fileName = System.currentTimeMillis() + "";
            }
            File dir = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_FOLDER);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_FOLDER), fileName);
            // An older file with the same name is removed first, so the new download does not
            // collide with it.
            if (file.exists())
                file.delete();
            // Characters in the allowed set stay as they are, so existing %xx escapes and query
            // separators survive; spaces and non-ASCII characters are percent-encoded, for example
            // a space becomes %20.
            fileUrl = Uri.encode(fileUrl, "-![.:/,%?&=]");
            RequestParams params = new RequestParams(fileUrl);
            params.addHeader("User-Agent", "mozilla");//伪装浏览器
            params.setAutoRename(true);//是否根据头信息自动命名文件
            params.setSaveFilePath(file.getPath());
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File downloadedFile) {
                    mProgressDialog.dismiss();
                    // The dialog is closed before the file is opened; onFinished closing it again
                    // afterwards has no further effect.
                    FileOpenUtils.openFile(context, downloadedFile);
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // The bar's maximum is reset on each progress callback, because the total is
                    // only known once loading starts.
                    mProgressDialog.setMax((int) total);
                    mProgressDialog.setProgress((int) current);
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.info("文件下载失败");
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    mProgressDialog.dismiss();
                }

            });
        }
    }
}
