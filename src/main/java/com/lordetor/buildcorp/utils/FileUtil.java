/*
 * File helpers: choose an icon from a name's extension, extract that extension, save a bitmap as a
 * JPEG under the app's DCIM path, take a frame from a video as a Bitmap or as Base64 JPEG text,
 * and read a whole file into Base64.
 */
package com.lordetor.buildcorp.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.widget.ImageView;

import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {


    /**
     * Matching is case-insensitive on the text after the last dot; a name with no extension, or
     * one not listed, gets file_none.
     */
    public static void updateFileIconStyle(ImageView ivFile, String fileName) {
        String type = getSuffix(fileName);

        if ("doc".equalsIgnoreCase(type) || "docx".equalsIgnoreCase(type) || "dot".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_docx);
        } else if ("wps".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_wps);
        } else if ("xls".equalsIgnoreCase(type) || "xlsx".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_excel);
        } else if ("ppt".equalsIgnoreCase(type) || "pptx".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_ppt);
        } else if ("mp3".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_mp3);
        } else if ("mp4".equalsIgnoreCase(type) || "flv".equalsIgnoreCase(type) || "wmv".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_video);
        } else if ("zip".equalsIgnoreCase(type) || "rar".equalsIgnoreCase(type) || "7z".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_zip);
        } else if ("jpg".equalsIgnoreCase(type) || "png".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_img);
        } else if ("pdf".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_pdf);
        } else if ("exe".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_cloud);
        } else if ("txt".equalsIgnoreCase(type)) {
            ivFile.setImageResource(R.drawable.file_txt);
        } else {
            ivFile.setImageResource(R.drawable.file_none);
        }
    }

    /**
     * 返回后缀名
     */
    public static String getSuffix(String fileName) {
        String suffixes = "";
        int idx = fileName.lastIndexOf(".");

        if (idx > -1) {
            suffixes = fileName.substring(idx, fileName.length());
            if (suffixes.length() > 1) {
                suffixes = suffixes.substring(1);
            }
        }

        return suffixes;
    }

    /**
     * 保存图片
     *
     * @return 图片地址
     */
    public static String saveBitmap(Bitmap bitmap) throws Exception {
        // The file name is appended straight to this path, so the path is expected to end with a
        // separator.
        String path = JqtApplication.getApplication().getDcimPath();
        File fpath = new File(path);

        if (!FileUtils.checkFile(fpath))
            fpath.mkdirs();

        // The name is the current time in milliseconds plus ".jpg".
        String imgpath = path + System.currentTimeMillis() + ".jpg";

        FileOutputStream fos = new FileOutputStream(imgpath);

        // JPEG quality 90; a write failure propagates to the caller as an exception.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.flush();
        fos.close();
        return imgpath;
    }

    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        // The no-argument form picks a representative frame and may return null, which is passed
        // back unchanged.
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Returns null when no frame can be taken or encoding fails.
     */
    public static String getVideoThumbBase64(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String imgStr = null;
        ByteArrayOutputStream outputStream = null;
        if (bitmap != null) {
            try {
                outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                byte[] bytes = outputStream.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the string contains newline
                // characters.
                imgStr = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return imgStr;
    }

    /**
     * Returns null if the file cannot be opened or read, and an empty string for an empty file.
     */
    public static String fileToBase64(final File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer size comes from available() and the file is read with a single read call.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            // Only the bytes actually read, counted by length, are encoded.
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
