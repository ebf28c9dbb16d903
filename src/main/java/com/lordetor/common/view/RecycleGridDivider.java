package com.lordetor.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider: leaves a line of the given width in px between the columns of a grid and below
 * every cell; the list's background shows through as the line.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item being removed has no position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column comes from the position alone, so every item is taken to fill one span.
        int column = position % spanCount;
        // Shared out so that every column loses the same width.
        outRect.left = column * space / spanCount;
        // Example with space 9 and three columns: left/right are 0/6, 3/3 and 6/0. Each column
        // loses 6 and each gap is 6 + 3 = 9.
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
