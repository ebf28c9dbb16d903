package com.lordetor.common.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DeviceUtils {

    /** dp in pixels of this screen. */
    public static int dipToPX(Context context, int dp) {
        // +0.5 rounds to nearest: 1 dp at density 1.5 gives 2, not 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
