/*
 * Maps each page position to an item position before asking the subclass for a fragment; getCount
 * and getRtlItem come from the subclass.
 */
package com.quaderel.news.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaderel.news.util.LocaleUtils;

/**
 * Fragment pager adapter whose pages run mirrored in a right-to-left layout: page i shows item
 * count - 1 - i, so the first item sits at the right. Subclasses give the items in reading order.
 */
public abstract class RtlFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public RtlFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getRtlItem(int position);

    @Override
    public Fragment getItem(int position) {
        // Example: with 4 items in a right-to-left layout, page 0 gets item 3 and page 3 gets item
        // 0; in left-to-right the position passes through.
        return getRtlItem(LocaleUtils.isRtlLayout() ? getCount() - 1 - position : position);
    }
}
