/*
 * Each getInstance call wraps the clipboard service in a fresh helper; copyText replaces the
 * primary clip with a labelled plain-text clip.
 */
package com.lordetor.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardHelper {

    private final ClipboardManager clipboard;

    private ClipboardHelper(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Activity activity) {
        // Uses the application context, so the helper keeps no reference to the activity.
        return new ClipboardHelper(activity.getApplicationContext());
    }

    public void copyText(String label, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
