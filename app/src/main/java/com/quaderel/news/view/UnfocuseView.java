/*
 * RelativeLayout whose hasFocusable always returns false, so framework code that checks it, such
 * as a list deciding whether to handle item clicks, treats it as having nothing focusable.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UnfocuseView extends RelativeLayout {
    public UnfocuseView(Context context) {
        super(context);
    }

    public UnfocuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnfocuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }
}
