package com.lordetor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lordetor.common.R;

/**
 * A sheet at the bottom of the screen with the disk's add actions: new folder (index 1), image
 * (2), video (3) and file (4). A tap closes the sheet and hands the index to the listener;
 * "取消" only closes it.
 */
public class BottomDialog extends Dialog {

    public interface BottomListener {
        void onClick(View view, int index);
    }

    /**
     * The order sets the index: the view at ITEMS[i] reports i + 1, so reordering changes what
     * callers receive.
     */
    private static final int[] ITEMS = {R.id.bottom_folder, R.id.bottom_image, R.id.bottom_video, R.id.bottom_file};

    public BottomDialog(Activity activity, int theme, final BottomListener listener) {
        super(activity, theme);
        setContentView(R.layout.dialog_bottom);
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i + 1;
            findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs.
                    dismiss();
                    listener.onClick(v, index);
                }
            });
        }
        findViewById(R.id.bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This is set after the content, so the sheet sits at the bottom, at full width and at its
        // content's height.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
