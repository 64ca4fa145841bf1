/*
 * Lays out every adapter item side by side, left to right, and moves them all by one shared scroll
 * offset. Touches go to a GestureDetector: drags change scrollOffset and request layout, onLayout
 * clamps the offset and positions the children from it, and taps are matched to a child by x.
 * Child views are made all at once when the child count differs from the adapter count, and any
 * adapter change through the observer clears them and resets the offset so the next layout
 * rebuilds them. There is no recycling: every item's view exists at the same time.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List that lays its adapter's items out in a row; a drag scrolls the row and a tap on an item
 * is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; 0 shows the first item at the left edge. onLayout keeps it
     * between 0 and the content width minus the view width.
     */
    private int scrollOffset;
    private final GestureDetector gestureDetector;

    /**
     * Registered only on the current adapter; setAdapter moves it, so an old adapter's changes no
     * longer reset this view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the view
                // receives the rest of the gesture and onScroll and onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging the finger left
                // gives a positive value and moves the content left. Example: a 30 px drag to the
                // left adds 30 to the offset.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child index equals adapter position, because onLayout adds child i for item
                    // i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    private void reset() {
        // Children are removed so that onLayout sees a count mismatch and asks the adapter for
        // fresh views.
        removeAllViewsInLayout();
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // A count mismatch is the only rebuild trigger in layout; the data observer covers changes
        // that keep the count the same by clearing the children first.
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
                // Width unspecified so each item takes its natural width; height capped at the
                // view's height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: 900 px of items in a 400 px view allows offsets 0 to 500, so 700 becomes 500.
        // When the items are narrower than the view, total minus width is negative and the max
        // keeps the offset at 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ended, at the top edge, with its measured
            // size.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is the gesture detector's; its result decides whether the view keeps
        // receiving the event stream.
        return gestureDetector.onTouchEvent(event);
    }
}
