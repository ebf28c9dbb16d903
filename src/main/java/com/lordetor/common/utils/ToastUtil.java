package com.lordetor.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; the application hands in its context once at start.
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        // Only the application context is kept, so no activity is held.
        context = appContext.getApplicationContext();
    }

    /**
     * init must run first; until then the context is null.
     */
    public static void info(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
