/*
 * Computes each cell's offsets for a RecyclerView grid: the left and right insets are split from
 * one gap width according to the cell's column, and every row but the first gets the full gap
 * above it.
 */
package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps (dp) between the cells of a grid with the given number of columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(Context context, int spaceDp, int spanCount) {
        // The gap is converted from dp to pixels once, here. For example, 8dp at density 2.5 gives
        // 20px.
        this.space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // This assumes every item takes exactly one span, so the position alone gives the column.
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equal.
        outRect.left = space * column / spanCount;
        // With space 20 and 3 columns, column 0 gets left 0 and right 14, column 1 gets 6 and 7,
        // and column 2 gets 13 and 0. Each adjacent pair of insets adds up to exactly 20.
        outRect.right = space - space * (column + 1) / spanCount;
        // Only positions 0 to spanCount-1 (the first row) get no top gap.
        outRect.top = position >= spanCount ? space : 0;
    }
}
