/*
 * Hides or shows the soft keyboard through the input method service. Hiding needs a window token,
 * so it first finds the activity behind the context; showing focuses the box first.
 */
package com.lordetor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtil {

    /**
     * Hides the keyboard of the context's activity window.
     */
    public static void hintKeyBoard(Context context) {
        // Unwraps context wrappers, such as a themed view context, until an activity is reached;
        // when no activity lies behind the context, the keyboard is left as it is.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // With no focused view, the decor view still supplies the window's token.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the box and shows the keyboard for it.
     */
    public static void openKeyBoard(Context context, EditText editText) {
        // Focus comes first, since showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
