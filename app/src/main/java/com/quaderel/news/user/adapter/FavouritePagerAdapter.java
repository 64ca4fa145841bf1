/*
 * Serves a two-page pager of FavouriteListFragment instances, one for news and one for video,
 * built once when the adapter is created. Page titles come from the caller's array. getRtlItem
 * from RtlFragmentStatePagerAdapter and the public getFragment both return the same stored
 * instances.
 */
package com.quaderel.news.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaderel.news.user.fragment.FavouriteListFragment;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;

public class FavouritePagerAdapter extends RtlFragmentStatePagerAdapter {
    FavouriteListFragment[] fragments = new FavouriteListFragment[]{FavouriteListFragment.newInstance(0, "news", 1),
            FavouriteListFragment.newInstance(1, "video", 3)};
    private String[] titles;
    private FragmentManager fragmentManager;

    @Override
    public Fragment getRtlItem(int position) {
        return getFragment(position);
    }

    public FavouritePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least two entries, one for each page, or this throws for position 1.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }

    public FavouriteListFragment getFragment(int index) {
        return fragments[index];
    }
}
