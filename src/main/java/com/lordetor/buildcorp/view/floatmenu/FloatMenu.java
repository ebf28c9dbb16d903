package com.lordetor.buildcorp.view.floatmenu;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordetor.buildcorp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup menu opened at a screen point (usually where the user pressed): one row per
 * {@link MenuItem}; a tap closes the menu and hands the item to the listener.
 */
public class FloatMenu {

    public interface OnItemClickListener {
        void onClick(MenuItem item);
    }

    private final Activity activity;
    private final PopupWindow popup;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so Back or a touch outside closes the menu.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // The shadow below is drawn from this background's outline.
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        // A shadow sets the white menu off a white screen.
        popup.setElevation(8 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the items. Rows are built in show, so this takes effect at the next show.
     */
    public void items(List<MenuItem> items) {
        menuItems.clear();
        menuItems.addAll(items);
    }

    /**
     * Read at tap time, so it may be set after {@link #show(Point)}.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Opens the menu with its top-left corner at the point (raw screen coordinates), moved left
     * or up where it would run off the screen.
     */
    public void show(Point point) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // 12 dp in pixels: rows get 24 dp sides, 12 dp top and bottom, and a 12 dp gap after the
        // icon.
        int pad = (int) (12 * dm.density);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final MenuItem item : menuItems) {
            TextView row = new TextView(activity);
            row.setText(item.getItem());
            row.setTextColor(activity.getResources().getColor(R.color.colorTextPrimary));
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            // -1 means the item has no icon.
            if (item.getItemResId() != -1) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getItemResId(), 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the menu is already closed when the listener runs.
                    popup.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(item);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup.setContentView(list);
        // Measured before showing to know its size for the edge checks. AT_MOST caps it at the
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int x = point.x;
        int y = point.y;
        if (x + list.getMeasuredWidth() > dm.widthPixels) {
            // Flipped to the point's left, or below to above it, clamped at 0. Example: screen
            // 1080, x 900, menu 300 gives x 600.
            x = Math.max(0, x - list.getMeasuredWidth());
        }
        if (y + list.getMeasuredHeight() > dm.heightPixels) {
            y = Math.max(0, y - list.getMeasuredHeight());
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
    }
}
