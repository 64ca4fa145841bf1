/*
 * Mirrors positions on the way into and out of the pager using the adapter count, so callers work
 * in item positions while the pager itself works in page positions.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.quaderel.news.util.LocaleUtils;

/**
 * Pager for RtlFragmentStatePagerAdapter: in a right-to-left layout setCurrentItem and
 * getCurrentItem take and give item positions, which the pages hold mirrored. The page-change
 * listeners still receive page positions.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mirror(int position) {
        // Without an adapter there is no count to mirror against, so the position passes through.
        // Example: with 5 pages in right-to-left, item 1 becomes page 3, and page 3 reads back as
        // item 1.
        if (getAdapter() != null && LocaleUtils.isRtlLayout()) {
            return getAdapter().getCount() - 1 - position;
        }
        return position;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirror(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mirror(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return mirror(super.getCurrentItem());
    }
}
