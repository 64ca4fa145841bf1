/*
 * Draws one dot per adapter page and fills the dot at currentPage. setViewPager must be called
 * before anything is drawn; it installs this view as the pager's page-change listener and reads
 * the current page. Page events update currentPage on selection, and all of them are passed on to
 * the optional listener set with setOnPageChangeListener.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a pager, the current page's dot filled. It takes the pager's page-change
 * listener and passes the events on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 3 dp; at density 2 it is 6 px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager's setOnPageChangeListener holds a single listener, so any listener the caller
        // had set there is replaced. Register it on this view instead to keep getting events.
        viewPager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No pager, no adapter or an empty adapter draws nothing.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, leaving a gap of one radius between dots. With radius 6,
        // three dots and width 100, step is 18 and the first centre is at (100 - 36) / 2 = 32,
        // giving centres at 32, 50 and 68.
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for four radii, so 24 px at radius 6, unless the parent's spec limits or
        // fixes it; width follows the normal rules.
        super.onMeasure(widthMeasureSpec, resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the filled dot; scrolling between pages does not.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
