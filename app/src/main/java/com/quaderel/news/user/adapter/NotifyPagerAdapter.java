/*
 * Provides three notification pages: two NotifyLikesFragment lists keyed by quote_comments and
 * up_comments, and one CommunityMsgFragment, all created once along with the adapter. Pages are
 * served through getRtlItem from RtlFragmentStatePagerAdapter, and the page count follows the
 * array length.
 */
package com.quaderel.news.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaderel.news.user.fragment.CommunityMsgFragment;
import com.quaderel.news.user.fragment.NotifyLikesFragment;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;

public class NotifyPagerAdapter extends RtlFragmentStatePagerAdapter {

    Fragment[] fragments = new Fragment[]{NotifyLikesFragment.newIntance("quote_comments"), NotifyLikesFragment.newIntance("up_comments"),CommunityMsgFragment.newInstance()};

    public NotifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getRtlItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
