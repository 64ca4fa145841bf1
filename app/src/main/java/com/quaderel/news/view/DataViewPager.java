/*
 * Watches each touch gesture and, on the move that settles its direction, swallows that one event
 * when the motion is mostly horizontal. All other events go to the normal ViewPager dispatch.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DataViewPager extends ViewPager {

    private boolean mIsFirst;
    private float mRawX;
    private float mRawY;

    public DataViewPager(Context context) {
        super(context);
    }

    public DataViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Gesture start point in screen coordinates, compared against later moves.
                mIsFirst = true;
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsFirst) {
                    float modX = Math.abs(mRawX - event.getRawX());
                    float modY = Math.abs(mRawY - event.getRawY());
                    // Small, mostly horizontal moves under 5 px on both axes are passed through,
                    // and the direction is judged on a later move.
                    if (modX < 5f && modY < 5f && modX / 3 >= modY) {
                        return super.dispatchTouchEvent(event);
                    }
                    mIsFirst = false;
                    // 判断上下滑动的手势，如果为上下滑动，则调用子view触摸事件
                    if (modX / 3 > modY) {
                        // Horizontal wins when it is more than three times the vertical: modX 30
                        // and modY 6 give 10 > 6, so the event is consumed without dispatch.
                        return true;
                    }
                }
                break;
            default:
        }

        return super.dispatchTouchEvent(event);
    }
}
