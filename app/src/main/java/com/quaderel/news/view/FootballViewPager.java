/*
 * A plain ViewPager subclass with just the two standard constructors, so it can be built in code
 * or inflated from XML.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the headline carousel; NewsHeadGalleryView turns its pages.
 */
public class FootballViewPager extends ViewPager {

    public FootballViewPager(Context context) {
        super(context);
    }

    public FootballViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
