package com.lordetor.common.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.common.util.IOUtil;

/**
 * Reads the app's bundled asset files.
 */
public class AssetUtil {

    /**
     * @return the asset's text (UTF-8), or "" when it can't be read
     */
    public static String getJson(String fileName, Activity activity) {
        // try-with-resources closes the stream on both paths.
        try (InputStream in = activity.getAssets().open(fileName)) {
            return IOUtil.readStr(in, "UTF-8");
        } catch (IOException e) {
            // A missing asset also lands here, since open throws FileNotFoundException, an
            // IOException.
            return "";
        }
    }
}
