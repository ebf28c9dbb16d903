/*
 * Runs the device vibrator once for the given number of milliseconds, looking the service up from
 * the context on each call.
 */
package com.lordetor.common.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * The phone's vibrator.
 */
public class VibrateUtil {

    /** Vibrates for milliseconds. */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
