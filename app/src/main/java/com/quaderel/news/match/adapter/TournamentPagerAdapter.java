package com.quaderel.news.match.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quaderel.news.match.fragment.CommonTournamentFragment;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Pager for the tabs of one tournament, with one page per TabsDbModel entry. Pages are looked up
 * through a cache of soft references keyed by position.
 */
public class TournamentPagerAdapter extends RtlFragmentStatePagerAdapter {

    private List<TabsDbModel> tabs;
    private long tournamentId;
    /**
     * Soft references let the system reclaim cached fragments when memory is low, so getFragment
     * may return null even for a page that is still live.
     */
    private SparseArray<SoftReference<CommonTournamentFragment>> fragmentCache = new SparseArray<>();

    public TournamentPagerAdapter(FragmentManager fm, List<TabsDbModel> tabs, long tournmentId) {
        super(fm);
        this.tabs = tabs;
        this.tournamentId = tournmentId;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title for positions out of range instead of throwing.
        if (tabs != null && position >=0 && position < getCount()) {
            return tabs.get(position).label;
        }

        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        fragmentCache.put(position, new SoftReference<>((CommonTournamentFragment) page));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass destroys the page, so getFragment never hands
        // back a fragment that is being torn down.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns the cached fragment at this item position (as RtlViewPager.getCurrentItem gives it),
     * or null when it is not cached or has been reclaimed. instantiateItem puts each page it hands
     * to the pager in the cache, keyed by page position, which runs mirrored right to left.
     */
    public CommonTournamentFragment getFragment(int pos) {
        SoftReference<CommonTournamentFragment> reference = fragmentCache.get(LocaleUtils.isRtlLayout() ? getCount() - 1 - pos : pos);
        // get() is called twice, so a reclaim between the two calls can still yield null.
        if (reference != null && reference.get() != null) {
            return reference.get();
        }

        return null;
    }

    @Override
    public Fragment getRtlItem(int position) {
        return CommonTournamentFragment.newInstance(tabs.get(position), tournamentId);
    }

}
