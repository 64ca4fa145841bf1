/*
 * Hosts the preview and overview pages of one match under two tab labels, showing one page and
 * hiding the other. initView sets the labels, marks the view ready and calls lazyLoad. lazyLoad
 * creates and adds both pages only once the base class reports the fragment visible, and never
 * again. The starting tab comes from the "tab_index" argument, and the tab clicks switch pages
 * through showTab.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.contract.EmptyContract;
import com.quaderel.news.match.presenter.MatchDataPresenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;

/**
 * The preview tab of a match: preview (tab 0) and overview (tab 1) of the match, one shown at a
 * time under two tabs.
 */
public class MatchTournamentDetailFragment extends BaseLazyFragment<EmptyContract.EmptyView2, EmptyContract.EmptyPresenter> implements EmptyContract.EmptyView2 {
    private TextView mTabA;
    private TextView mTabB;
    private PreviewFragment mPreviewFragment;
    private OverviewFragment mOverviewFragment;
    private int mTabIndex;
    private String mMatchId;
    private String mStatus;

    /**
     * This factory stores no "status", so onCreate reads a null status that is then passed to both
     * pages.
     */
    public static MatchTournamentDetailFragment newInstance(String previewUrl, String overviewUrl, int currentIndex, String match_id) {
        MatchTournamentDetailFragment fragment = new MatchTournamentDetailFragment();
        Bundle args = new Bundle();
        args.putString("preview_url", previewUrl);
        args.putString("overview_url", overviewUrl);
        args.putInt("tab_index", currentIndex);
        args.putString("match_id", match_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory stores the status that both child pages receive.
     */
    public static MatchTournamentDetailFragment newInstance(int currentIndex, String match_id, String status) {
        MatchTournamentDetailFragment fragment = new MatchTournamentDetailFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putInt("tab_index", currentIndex);
        args.putString("match_id", match_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "tab_index" reads as 0, which opens the preview.
            mTabIndex = getArguments().getInt("tab_index");
            mMatchId = getArguments().getString("match_id");
            mStatus = getArguments().getString("status");
        }
    }

    @Override
    public EmptyContract.EmptyPresenter createMvpPresenter() {
        return new MatchDataPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mTabA = (TextView) view.findViewById(R.id.tab_a_name);
        mTabB = (TextView) view.findViewById(R.id.tab_b_name);
        mTabA.setText(getString(R.string.match_tab_preview));
        mTabB.setText(getString(R.string.match_tab_overview));
        // lazyLoad still returns early until isVisible is also true.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
        mTabA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        mTabB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_tourament_detail;
    }

    /**
     * Adds both pages once, when the tab is first visible with its view built.
     */
    @Override
    protected void lazyLoad() {
        // The null check on mPreviewFragment makes page creation happen only once, however often
        // lazyLoad runs.
        if (!isVisible || !isPrepared || mPreviewFragment != null) {
            return;
        }
        mPreviewFragment = PreviewFragment.newInstance(mMatchId, mStatus);
        mOverviewFragment = OverviewFragment.newInstance(mMatchId, mStatus);
        // Both pages go into the same container; showTab then hides one of them.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.frame_layout, mPreviewFragment)
                .add(R.id.frame_layout, mOverviewFragment)
                .commitAllowingStateLoss();
        showTab(mTabIndex);
    }

    private void showTab(int index) {
        // Any index other than 0 means the overview, e.g. a stored tab_index of 2 opens the
        // overview.
        mTabIndex = index;
        mTabA.setSelected(index == 0);
        mTabB.setSelected(index != 0);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(index == 0 ? mPreviewFragment : mOverviewFragment);
        transaction.hide(index == 0 ? mOverviewFragment : mPreviewFragment);
        transaction.commitAllowingStateLoss();
        // Visibility hints are set by hand alongside show/hide, so each child knows whether it is
        // the page on screen.
        mPreviewFragment.setUserVisibleHint(index == 0);
        mOverviewFragment.setUserVisibleHint(index != 0);
    }
}
