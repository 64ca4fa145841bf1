/*
 * A NestedScrollView that takes over a gesture once the finger has moved more than 10 pixels on
 * either axis from where it went down. It keeps a copy of the down event and measures later events
 * against it in raw screen coordinates. On the first event past the threshold, it replays the
 * saved down event into its own onTouchEvent before intercepting. Scrolling therefore starts from
 * the original touch point. Below the threshold, the parent class decides as usual.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptNestedScrollView extends NestedScrollView {

    private MotionEvent event;
    private boolean first;

    public InterceptNestedScrollView(Context context) {
        super(context);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // MotionEvent.obtain makes a copy, because the framework may reuse the incoming event
            // object once this call returns.
            event = MotionEvent.obtain(ev);
            first = true;
        } else if (event != null) {
            float moveDistance = Math.abs(ev.getRawX() - event.getRawX());
            float moveDistanceY = Math.abs(ev.getRawY() - event.getRawY());

            // For example, a down at (100,200) followed by a move to (105,215) gives dy = 15 > 10,
            // so the gesture is intercepted.
            if (moveDistance > 10 || moveDistanceY > 10) {
                if (first) {
                    onTouchEvent(event);
                    first = false;
                }
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
