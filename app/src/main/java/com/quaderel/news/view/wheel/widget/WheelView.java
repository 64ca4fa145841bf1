/*
 * Keeps one row view per visible slot around currentItem and rebuilds them all through
 * invalidateWheel whenever the current item, the adapter or its data change. Old rows go to a
 * reuse list that the adapter's getItem and getEmptyItem receive as convertView. A drag
 * accumulates a pixel offset that shifts the content with scrollTo, and each half row of offset
 * turns into a one-step change of currentItem. Touches are always intercepted, so the rows
 * themselves never receive them. itemHeight comes from the first row at measure time, and touch
 * handling waits until it is known.
 */
package com.quaderel.news.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.quaderel.news.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the visible items around the current one, the current item in the
 * middle between two lines. Dragging moves the items and changes the current item one row at a
 * time; a tap selects the tapped row.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * The number of rows built is always 2 × (visibleItems / 2) + 1, so an even value such as 4
     * still builds 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;
    /**
     * The finger's pixel travel not yet turned into item changes. A positive value shifts the rows
     * down, toward earlier items.
     */
    private int scrollingOffset;
    private float lastTouchY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Row views taken out on the last rebuild, handed back to the adapter as convertView.
     */
    private final List<View> recycled = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A data change rebuilds the rows and keeps the reuse list; an invalidation drops it
            // as well.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw otherwise, and the two middle lines would not appear.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFCCCCCC);
        // A stroke of one dp in pixels.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts at item 0, and its rows are built without reusing the old
        // adapter's views.
        currentItem = 0;
        invalidateWheel(true);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item, clamped to the adapter's range, and tells the changing listeners when it
     * differs from the current one. The rows are rebuilt at once, animated or not.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamped to the range: with 10 items, -3 becomes 0 and 15 becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        int old = currentItem;
        if (index == old) {
            return;
        }
        currentItem = index;
        invalidateWheel(false);
        // Listeners are called over a copy, so a listener may add another listener during the
        // callback without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Rebuilds the rows from the adapter; clearCaches also drops the rows kept for reuse.
     */
    public void invalidateWheel(boolean clearCaches) {
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        // Current rows are moved to the reuse list before removal, so the loop below can hand them
        // back to the adapter.
        removeAllViews();
        if (clearCaches) {
            recycled.clear();
        }
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Pulls currentItem back when the data has shrunk; an empty adapter leaves it at 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        int half = visibleItems / 2;
        // Indexes outside the data get blank rows, so the current item stays in the middle. With 3
        // items, current 0 and 5 visible, the rows are blank, blank, 0, 1, 2.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View convert = recycled.isEmpty() ? null : recycled.remove(0);
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, convert, this)
                    : viewAdapter.getEmptyItem(convert, this);
            if (item != null) {
                addView(item);
            }
        }
        // Restores the drag offset, so a rebuild in the middle of a drag does not make the rows
        // jump.
        scrollTo(0, -scrollingOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // All rows are taken to be as tall as the first one.
            itemHeight = getChildAt(0).getMeasuredHeight();
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // Unless the parent fixes the height, the wheel asks for visibleItems rows; at
                // 40px per row and 5 items that is 200px, limited by resolveSize to what the spec
                // allows.
                setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight > 0) {
            // The middle row's bounds; at height 200 and row height 40, the lines are at 80 and
            // 120.
            float top = (getHeight() - itemHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while disabled, without an adapter, or before the first
        // measure.
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical gesture away from the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement becomes a drag only after the finger passes the touch slop, so a small
                // wobble still counts as a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollingOffset += (int) (event.getY() - lastTouchY);
                    lastTouchY = event.getY();
                    int count = viewAdapter.getItemsCount();
                    // Past half a row the next row becomes current and the offset moves by a row.
                    while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
                        scrollingOffset -= itemHeight;
                        setCurrentItem(currentItem - 1);
                    }
                    while (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
                        scrollingOffset += itemHeight;
                        setCurrentItem(currentItem + 1);
                    }
                    scrollTo(0, -scrollingOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                    // For a tap, the distance from the middle in rows, rounded. At height 200 and
                    // row 40, a tap at y 170 gives round(1.75) = 2 items forward, and a tap near
                    // the middle gives 0, which changes nothing.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setCurrentItem(currentItem + rows, true);
                }
                // Any leftover offset is dropped when the finger lifts, so the current row snaps
                // back to the middle.
                scrollingOffset = 0;
                scrollTo(0, 0);
                break;
        }
        return true;
    }
}
