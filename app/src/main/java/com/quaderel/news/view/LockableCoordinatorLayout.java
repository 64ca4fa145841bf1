/*
 * A CoordinatorLayout whose nested scrolling can be switched off at run time through
 * setAllowForScroll; the flag starts as true.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带允许滚动的协调排版
 */

public class LockableCoordinatorLayout extends android.support.design.widget.CoordinatorLayout {

    /**
     * 是否允许滚动
     */
    private boolean allowForScroll = true;

    public LockableCoordinatorLayout(Context context) {
        super(context);
    }

    public LockableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // When locked, this returns false without asking super, so no child behavior receives the
        // nested scroll.
        return allowForScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }


    public boolean isAllowForScroll() {
        return allowForScroll;
    }

    public void setAllowForScroll(boolean allowForScroll) {
        this.allowForScroll = allowForScroll;
    }

}
