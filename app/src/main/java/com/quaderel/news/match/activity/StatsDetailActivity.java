/*
 * Shows a full standings table. The request URL comes whole from the intent's scheme and the title
 * from its label. Each reply is laid out row by row into a LinearLayout by the static showTable,
 * which takes any context and container, so a caller outside this activity can fill its own rows
 * from the same kind of reply. A tap on a team name asks SchemeDispatcher for an intent built from
 * that team's scheme and starts it.
 */
package com.quaderel.news.match.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnodor.news.core.scheme.StatsDetailScheme;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.match.model.preview.LeagueGroupItemModel;
import com.quaderel.news.match.model.preview.LeagueGroupRankingModel;
import com.quaderel.news.match.presenter.DetailInfoPresenter;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;

/**
 * af://stats_detail?api=&amp;lable=: the whole table behind a match's "more", one row a team; a
 * team opens its screen.
 */
public class StatsDetailActivity extends LeftRightActivity<DetailInfoContract.DetailInfoView, DetailInfoContract.DetailInfoPresenter>
        implements DetailInfoContract.DetailInfoView {

    @Override
    protected int getLayoutId() {
        return R.layout.match_stats_detail;
    }

    @Override
    public DetailInfoContract.DetailInfoPresenter createMvpPresenter() {
        return new DetailInfoPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsDetailScheme scheme = new StatsDetailScheme.StatsDetailBuilder().build().fromIntent(getIntent());
        // Only an empty api closes the screen. The label is not checked and is set as the title as
        // it stands.
        if (scheme == null || TextUtils.isEmpty(scheme.api)) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.match_stats_title)).setText(scheme.label);
        // scheme.api is used as the complete request URL, unlike the other detail screens, which
        // build theirs from ApiUrls.API_HOST.
        getMvpPresenter().requestInfo(scheme.api);
    }

    @Override
    public void onInfoResponse(String response) {
        showTable(this, (LinearLayout) findViewById(R.id.match_stats_rows), response);
    }

    /**
     * Fills rows with the table in response, one row a team (also the pages of the Stats tab).
     */
    public static void showTable(final Context context, LinearLayout rows, String response) {
        // The reply is expected to carry a rankings list of team rows.
        LeagueGroupRankingModel table = JSON.parseObject(response, LeagueGroupRankingModel.class);
        // Old rows are removed before the null check, so a reply without rankings leaves the
        // container empty rather than showing a previous table.
        rows.removeAllViews();
        if (table == null || table.rankings == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final LeagueGroupItemModel item : table.rankings) {
            // Null entries are skipped. The rank shown comes from item.rank, not from the row's
            // position, so skipping leaves no gap in the numbers.
            if (item == null) {
                continue;
            }
            // Inflating with attachToRoot false gives the row the container's layout params
            // without adding it yet; it is added once all its fields are set.
            View view = inflater.inflate(R.layout.item_league_group, rows, false);
            ((TextView) view.findViewById(R.id.tv_order)).setText(item.rank);
            // Without a team, the logo, name and click listener keep their inflated state, but the
            // rest of the row is still filled.
            if (item.team != null) {
                ((UnifyImageView) view.findViewById(R.id.iv_logo)).setImageURI(item.team.logo);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                name.setText(item.team.name);
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final item, so a tap opens that row's
                        // team. When dealScheme returns null, nothing is started.
                        Intent in = SchemeDispatcher.dealScheme(context, item.team.scheme, null, true);
                        if (in != null) {
                            context.startActivity(in);
                        }
                    }
                });
            }
            ((TextView) view.findViewById(R.id.tv_p)).setText(item.matches_total);
            ((TextView) view.findViewById(R.id.tv_w)).setText(item.matches_won);
            ((TextView) view.findViewById(R.id.tv_d)).setText(item.matches_draw);
            ((TextView) view.findViewById(R.id.tv_l)).setText(item.matches_lost);
            ((TextView) view.findViewById(R.id.tv_f_a)).setText(item.goals_pro + "/" + item.goals_against);
            ((TextView) view.findViewById(R.id.tv_pts)).setText(item.points);
            // Rows are appended in the order of the rankings list.
            rows.addView(view);
        }
    }

    @Override
    public void onInfoError(VolleyError error) {
        // A failed request only shows a toast, and any rows already shown stay as they were.
        CommonUtils.showToast(this, getString(R.string.request_fail));
    }
}
