package com.lordetor.buildcorp.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid (or a one-column list): gaps between cells and margins at the edges,
 * in dp, shared out so that every column keeps the same width.
 */
public class GridAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float edgeHorizontalDp;
    private final float edgeVerticalDp;

    public GridAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgeHorizontalDp, float edgeVerticalDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.edgeHorizontalDp = edgeHorizontalDp;
        this.edgeVerticalDp = edgeVerticalDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        float gapH = gapHorizontalDp * density;
        float edgeH = edgeHorizontalDp * density;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Assumes every item takes exactly one span.
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (state.getItemCount() - 1) / spanCount;
        // Each cell gives up the same width: the edges plus the gaps, divided by the columns.
        float eachCell = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        // Example, 3 columns with edge and gap 10 px: eachCell 13.33. Left/right come out as
        // 10/3.33, 6.67/6.67 and 3.33/10, so each inner gap is 10 and every column loses 13.33.
        float left = edgeH + column * (gapH - eachCell);
        outRect.left = Math.round(left);
        outRect.right = Math.round(eachCell - left);
        // Edge above the first row, gap above every other. Only the last row gets a bottom offset.
        outRect.top = Math.round((row == 0 ? edgeVerticalDp : gapVerticalDp) * density);
        outRect.bottom = row == lastRow ? Math.round(edgeVerticalDp * density) : 0;
    }
}
