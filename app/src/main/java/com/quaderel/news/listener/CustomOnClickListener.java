/*
 * Turns raw touches into clicks. The press position is stored in screen coordinates. On release,
 * the subclass's onClicked runs only if the finger moved at most 10 pixels along each axis, and
 * its result becomes the touch result.
 */
package com.quaderel.news.listener;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下与抬起的位置相差不超过10像素时视为一次点击
 */
public abstract class CustomOnClickListener implements View.OnTouchListener {
    private PointF mDownPointF = new PointF();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event != null) {
                    mDownPointF.set(event.getRawX(), event.getRawY());
                } else {
                    mDownPointF.set(0, 0);
                }
                // Consuming the press is what keeps ACTION_UP arriving at this listener.
                return true;
            case MotionEvent.ACTION_UP:
                if (event != null) {
                    float offsetX = Math.abs(event.getRawX() - mDownPointF.x);
                    float offsetY = Math.abs(event.getRawY() - mDownPointF.y);
                    // Each axis is tested on its own, so a release 8 px right and 12 px down is
                    // not a click.
                    if (offsetX <= 10 && offsetY <= 10) {
                        return onClicked();
                    }
                }
                return false;
        }

        return false;
    }

    abstract boolean onClicked();
}
