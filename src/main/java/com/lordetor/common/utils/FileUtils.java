package com.lordetor.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * @return whether the file or folder exists
     */
    public static boolean checkFile(File file) {
        // null counts as missing.
        return file != null && file.exists();
    }
}
