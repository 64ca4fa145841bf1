package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.view.View;

import com.quaderel.news.match.contract.EmptyContract;
import com.quaderel.news.match.presenter.MatchDataPresenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;

/**
 * Stores its arguments but builds no view: getLayoutId returns 0 and lazyLoad does nothing.
 */
public class MatchTournamentDetailFragment extends BaseLazyFragment<EmptyContract.EmptyView2, EmptyContract.EmptyPresenter> implements EmptyContract.EmptyView2 {
    /**
     * Preview and overview variant; the other factory passes a status instead, and both share
     * "tab_index" and "match_id".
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
        // The arguments are read but not kept, so none of the stored values are used yet.
        getArguments();
    }

    @Override
    public EmptyContract.EmptyPresenter createMvpPresenter() {
        return new MatchDataPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void lazyLoad() {
    }
}
