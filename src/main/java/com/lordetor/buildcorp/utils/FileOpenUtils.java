package com.lordetor.buildcorp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Hands local files to other apps: opens a file with the app that views its type, or shares a
 * picture.
 */
public class FileOpenUtils {

    /**
     * FileProvider.getUriForFile throws unless this matches a provider authority declared in the
     * manifest and the file lies under that provider's configured paths.
     */
    private static final String AUTHORITY = "com.lordetor.buildcorp.fileprovider";

    /**
     * Opens the file in the app that views its type (any app when the type is unknown).
     */
    public static void openFile(Context context, File file) {
        // The extension is lowercased before the MIME lookup, so "Report.PDF" finds the type as
        // "pdf" does. No extension, or an unknown one, leaves type null.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), type == null ? "*/*" : type);
        // NEW_TASK is needed because the context may not be an Activity. The read grant lets the
        // viewing app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser intent gets its own NEW_TASK for the same reason.
        context.startActivity(Intent.createChooser(intent, "打开文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Saves the picture as a PNG in the app's cache and offers it to the apps that share images.
     */
    public static void shareFile(Activity activity, Bitmap bitmap) throws IOException {
        // The millisecond name gives each share a new file. Nothing here deletes the old ones.
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        // The stream is closed before the uri is handed to another app.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
