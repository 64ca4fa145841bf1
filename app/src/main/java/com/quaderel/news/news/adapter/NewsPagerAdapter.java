/*
 * Supplies fragments for a tabbed news ViewPager, one per TabsDbModel, through the RTL-aware base
 * adapter. Tabs of type "wall" get NewsExternalFragment and all others get NewsLatestFragment with
 * the tab's recommend flag.
 */
package com.quaderel.news.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.news.fragment.NewsExternalFragment;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;

import java.util.List;

public class NewsPagerAdapter extends RtlFragmentStatePagerAdapter {

    private List<TabsDbModel> tabs;

    public NewsPagerAdapter(FragmentManager fm, List<TabsDbModel> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getRtlItem(int i) {
        // An empty or non-"wall" type falls to the latest-news fragment.
        if (!TextUtils.isEmpty(tabs.get(i).type) && tabs.get(i).type.equals("wall")) {
            return NewsExternalFragment.newInstance(tabs.get(i),i);
        } else {
            return NewsLatestFragment.newInstance(tabs.get(i), i, tabs.get(i).recommend);
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabs.get(i).label;
    }


    @Override
    public int getCount() {
        // Returns zero once clearTabs has nulled the list.
        return tabs == null ? 0 : tabs.size();
    }

    public void clearTabs() {
        // Clearing empties the caller's own list, then notifies the pager and drops the reference.
        // A null or already-empty list does nothing, not even a notify.
        if (tabs != null && !tabs.isEmpty()) {
            tabs.clear();
            notifyDataSetChanged();
            tabs = null;
        }

    }
}
