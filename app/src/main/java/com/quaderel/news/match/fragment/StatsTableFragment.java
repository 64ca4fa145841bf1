/*
 * The ranking to show arrives as a Parcelable argument and is read back in onCreate. initView sets
 * the title from it and starts a request for its api through DetailInfoPresenter. The response
 * string is handed unchanged to StatsDetailActivity.showTable, which fills the row container. A
 * failed request leaves the rows empty and only shows a toast.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.StatsDetailActivity;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.match.presenter.DetailInfoPresenter;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;

/**
 * A page of the Stats tab: one ranking's table from its api, shown as the stats screen shows it.
 */
public class StatsTableFragment extends MvpFragment<DetailInfoContract.DetailInfoView, DetailInfoContract.DetailInfoPresenter>
        implements DetailInfoContract.DetailInfoView {
    private RankingGsonModel mRanking;
    private LinearLayout mRows;

    /**
     * Putting the ranking in the arguments, rather than in a field, lets a page that the state
     * adapter recreates get the same ranking back.
     */
    public static StatsTableFragment newInstance(RankingGsonModel ranking) {
        StatsTableFragment fragment = new StatsTableFragment();
        Bundle args = new Bundle();
        args.putParcelable("ranking", ranking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the title and the request read mRanking, so it has to be restored here, before the
        // view is built.
        mRanking = getArguments().getParcelable("ranking");
    }

    @Override
    public DetailInfoContract.DetailInfoPresenter createMvpPresenter() {
        return new DetailInfoPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.match_stats_detail;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.match_stats_title)).setText(mRanking.label);
        mRows = (LinearLayout) view.findViewById(R.id.match_stats_rows);
        // The request is sent each time the view is built, so a page the pager recreates fetches
        // its table again.
        getMvpPresenter().requestInfo(mRanking.api);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onInfoResponse(String response) {
        StatsDetailActivity.showTable(getActivity(), mRows, response);
    }

    @Override
    public void onInfoError(VolleyError error) {
        // Nothing is retried and the rows stay as they were; only a message is shown.
        CommonUtils.showToast(getActivity(), getString(R.string.request_fail));
    }
}
