/*
 * Smooth scrolls get a new LinearSmoothScroller whose time per pixel comes from msPerInch, which
 * setSpeedSlow and setSpeedFast switch. The speed chosen before smoothScrollToPosition is the one
 * that scroll uses.
 */
package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Linear layout manager whose smooth scrolls run at a slow or a fast speed.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private static final float SLOW_MS_PER_INCH = 100f;
    private static final float FAST_MS_PER_INCH = 10f;
    /**
     * Starts at the slow speed.
     */
    private float msPerInch = SLOW_MS_PER_INCH;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedSlow() {
        msPerInch = SLOW_MS_PER_INCH;
    }

    public void setSpeedFast() {
        msPerInch = FAST_MS_PER_INCH;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 320 dpi, slow gives 100 / 320 = 0.3125 ms and fast
                // gives 10 / 320 = 0.03125 ms, ten times quicker.
                return msPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
