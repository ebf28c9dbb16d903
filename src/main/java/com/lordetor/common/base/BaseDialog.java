package com.lordetor.common.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme whose whole content is the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layout) {
        super(context, theme);
        // Set in the constructor, so views can be looked up right after construction.
        setContentView(layout);
    }
}
