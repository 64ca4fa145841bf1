/*
 * Builds one pager page per entry of the shared static list AppConfig.rankings, and reloads that
 * list from the database only when it is missing. The control button opens or closes a
 * CustomRankingsView grid. Opening it passes in the index of the current page and loads its drag
 * adapter. Closing it goes through dealWithRankings, whose outcome comes back through
 * onRankingsResult. That callback hides the grid. If the order changed, it rebuilds the list and
 * the adapter, and then jumps to the reported index.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.match.contract.EmptyContract;
import com.quaderel.news.match.presenter.MatchDataPresenter;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.view.CustomRankingsView;
import com.quaderel.news.view.DataViewPager;

import java.util.List;

/**
 * The Stats tab of the main screen (af://home/main_stats): one page per stored ranking, showing
 * its table. The control opens the rankings grid, where a tap shows a ranking's page and a drag
 * changes the stored order, which the pages then follow.
 */
public class StatsFragment extends MvpFragment<EmptyContract.EmptyView2, EmptyContract.EmptyPresenter>
        implements EmptyContract.EmptyView2, CustomRankingsView.OnRankingsListener {
    private DataViewPager mViewPager;
    private View mControl;
    private CustomRankingsView mRankingsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list that already holds entries is reused as it is, so the database is read here only
        // on first use or after the list was left empty.
        if (AppConfig.rankings == null || AppConfig.rankings.isEmpty()) {
            AppConfig.rankings = AppDatabaseHelper.getRankings(getActivity());
        }
    }

    @Override
    public EmptyContract.EmptyPresenter createMvpPresenter() {
        return new MatchDataPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stats;
    }

    @Override
    protected void initView(View view) {
        mViewPager = (DataViewPager) view.findViewById(R.id.stats_pager);
        mControl = view.findViewById(R.id.stats_rankings_control);
        mRankingsView = (CustomRankingsView) view.findViewById(R.id.stats_rankings);
        mRankingsView.setOnRankSortListener(this);
        // The adapter keeps the list reference it was given, so assigning a new list to
        // AppConfig.rankings later does not reach it; onRankingsResult builds a new adapter for
        // that reason.
        mViewPager.setAdapter(new StatsPagerAdapter(getChildFragmentManager(), AppConfig.rankings));
    }

    @Override
    protected void setListener() {
        mControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible grid means this tap closes it rather than opening it again.
                if (mRankingsView.getVisibility() == View.VISIBLE) {
                    // closing reports the shown ranking, at its new place after a drag
                    mRankingsView.dealWithRankings();
                    return;
                }
                // The grid gets the index of the page now shown before its adapter is loaded and
                // it becomes visible.
                mRankingsView.setData(mViewPager.getCurrentItem());
                mRankingsView.loadDragAdapter();
                mRankingsView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRankingsResult(int index, boolean posChanged) {
        mRankingsView.setVisibility(View.GONE);
        if (posChanged) {
            // After a drag the stored order differs from the list in memory, so the list is read
            // again and a fresh adapter replaces the old one. Otherwise the pager would keep
            // showing pages in the old order.
            AppConfig.rankings = AppDatabaseHelper.getRankings(getActivity());
            mViewPager.setAdapter(new StatsPagerAdapter(getChildFragmentManager(), AppConfig.rankings));
        }
        // Passing false jumps without the scroll animation. When nothing moved, the adapter is
        // kept and only the page changes; for example, a tap on the third ranking gives index 2.
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * Builds a page for a position only when the pager asks for it. Being a state adapter, it may
     * drop pages that are off screen and recreate them later from the same ranking.
     */
    private static class StatsPagerAdapter extends FragmentStatePagerAdapter {
        private List<RankingGsonModel> rankings;

        StatsPagerAdapter(FragmentManager fm, List<RankingGsonModel> rankings) {
            super(fm);
            this.rankings = rankings;
        }

        @Override
        public Fragment getItem(int position) {
            return StatsTableFragment.newInstance(rankings.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than a crash. getItem and getPageTitle
            // expect a position below this count.
            return rankings == null ? 0 : rankings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return rankings.get(position).label;
        }
    }
}
