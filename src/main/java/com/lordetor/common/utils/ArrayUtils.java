package com.lordetor.common.utils;

import java.util.Locale;

/**
 * Formats a disk item's size for display.
 */
public class ArrayUtils {

    /**
     * The size is given in KB, as the disk lists send it: up to 1024 it stays in KB, above that it
     * becomes M, and above 1024 M it becomes G. Example: 2048 gives "2.00M".
     */
    public static String getSize(double size) {
        // Strict >: exactly 1024 gives "1024.00KB", and 1048576 gives "1024.00M".
        if (size > 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fG", size / 1024 / 1024);
        }
        if (size > 1024) {
            return String.format(Locale.ROOT, "%.2fM", size / 1024);
        }
        // Only exactly 0 gives "0KB". Other sizes keep two decimals, e.g. 512 gives "512.00KB".
        return size == 0 ? "0KB" : String.format(Locale.ROOT, "%.2fKB", size);
    }
}
