package com.lordetor.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a uri handed in by another app into a file path.
 */
public class FileUriUtil {

    /**
     * A file uri gives its path; a content uri gives the media store's path of the file, or the
     * uri itself when the provider has none.
     */
    public static String getPath(Context context, Uri uri) {
        // Every other scheme is queried as content.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try. A provider that rejects the DATA column throws, which is
        // caught below.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException ignore) {
        }
        // Callers may get a uri string rather than a path.
        return uri.toString();
    }

    /**
     * The file name a path or url ends with: what follows the last "/", without the query.
     */
    public static String getName(String url) {
        // Without "/" the whole text is the name, and a trailing "/" gives "".
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
