/*
 * Reserves space after each item through getItemOffsets and paints that space in onDraw. The
 * thickness is converted to pixels once and is never less than 1 px.
 */
package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of the given thickness (dp) and colour after each item but the last: below it in a
 * vertical list, to its right in a horizontal one. Colour 0 leaves a plain gap.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context, int orientation, float heightDp, int color) {
        this.orientation = orientation;
        // 0.5 dp at density 3 rounds to 2 px; 0.2 dp at density 1 rounds to 0 and is raised to 1.
        this.size = Math.max(1, Math.round(heightDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compared by adapter position, so only the data's last item gets no space.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 is fully transparent, so drawing is skipped.
        if (paint.getColor() == 0) {
            return;
        }
        // Paints after every attached child except the last one laid out.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
