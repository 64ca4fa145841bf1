/*
 * Wraps a caller-supplied Fragment array in a FragmentStatePagerAdapter, returning array elements
 * by position and exposing the array itself through getFragments.
 */
package com.quaderel.news.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentArrayPagerAdapter extends FragmentStatePagerAdapter{
    private Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    public Fragment[] getFragments() {
        return fragments;
    }

    /**
     * The count is fixed at one whatever the array length, so the pager only ever requests the
     * first element.
     */
    @Override
    public int getCount() {
        return 1;
    }
}
