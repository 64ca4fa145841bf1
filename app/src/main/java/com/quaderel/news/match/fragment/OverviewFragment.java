/*
 * Builds a match overview by adding sections to one vertical container as the presenter delivers
 * them: a report card, an event list, a head-to-head statistics block and a league table. Each
 * show method inflates its section only when the container holds no view with that section's id. A
 * later delivery therefore refills the same block instead of stacking a copy. Team data from
 * onResponseTeamData is kept for the statistics block, which shows names and logos only if that
 * data came first. For a match with status "Playing" the same callback schedules another overview
 * request 30 seconds later. Errors and empty results go to an EmptyView, and only the error view
 * offers retry.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.match.contract.MatchOverviewContract;
import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.match.model.preview.LeagueGroupItemModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.presenter.OverviewPresenter;
import com.quaderel.news.match.view.MatchEventView;
import com.quaderel.news.match.view.PKStatisticsView;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.alnodor.news.core.scheme.StatsDetailScheme;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OverviewFragment extends BaseLazyFragment<MatchOverviewContract.MatchOverviewView, MatchOverviewContract.MatchOverviewPresenter> implements MatchOverviewContract.MatchOverviewView {
    private static final String MATCH_ID = "MATCH_ID";
    /**
     * Bundle key for the match status. Only the value "Playing" turns on periodic refresh.
     */
    private static final String MATCH_STATUS = "MATCH_STATUS";
    private static final String TAG = "OverviewFragment";

    private String mMatchId;
    private LinearLayout mContainerLL;
    private LayoutInflater mInflater;
    private String mStatus;
    private EmptyView mEmptyView;
    /**
     * Set by onResponseTeamData and read by showStatisticViews. While it is null, the statistics
     * block gets no team names or logos.
     */
    private TeamModel mTeam;

    /**
     * 30 seconds in milliseconds, the delay passed to postDelayed.
     */
    private static final int REFRESH_TIME = 30 * 1000;
    /**
     * Made with the looper of the thread that constructs the fragment, so refreshData runs on that
     * thread.
     */
    private Handler mHandler = new Handler();
    private Runnable refreshData = new Runnable() {
        @Override
        public void run() {
            // Once the activity is gone or finishing, no request is made and the refresh chain
            // stops. removeCallbacks drops any other queued copy of this runnable, so at most one
            // refresh stays pending.
            if(getActivity() != null && !getActivity().isFinishing()) {
                mHandler.removeCallbacks(this);
                getMvpPresenter().requestOverview(mMatchId);
            }
        }
    };

    /**
     * Match id and status go in the arguments bundle so both are restored if the fragment is
     * recreated.
     */
    public static OverviewFragment newInstance(String matchId, String status) {
        OverviewFragment fragment = new OverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        bundle.putString(MATCH_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMatchId = bundle.getString(MATCH_ID);
            mStatus = bundle.getString(MATCH_STATUS);
        }
        // Taken once at creation and reused by every show method to inflate sections and rows.
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold. isPrepared turns true only in initView, which then calls this
        // again.
        if (isVisible && isPrepared) {
            getMvpPresenter().requestOverview(mMatchId);
        }
    }

    @Override
    public MatchOverviewContract.MatchOverviewPresenter createMvpPresenter() {
        return new OverviewPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mContainerLL = (LinearLayout) view.findViewById(R.id.ll_container);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // Set before lazyLoad so a fragment that is already visible loads right away.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_overview;
    }

    @Override
    public void showEmptyView() {
        // Passes 0 and null where the error view passes an icon and a retry label, giving a plain
        // no-data message.
        mEmptyView.showNothingData(0, getString(R.string.no_data), null);
    }

    @Override
    public void showNetErrorView(VolleyError error) {
        String message = "";
        // The server's message is preferred; a parse exception is swallowed so the fallback text
        // still applies.
        try {
            ErrorEntity entity = CommonUtils.parseError(error);
            if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                message = entity.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a server message, network failures and other failures get different texts.
        if (TextUtils.isEmpty(message)) {
            if (CommonUtils.isNetworkError(error)) {
                message = getString(R.string.network_disable);
            } else {
                message = getString(R.string.request_fail);
            }
        }
        mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The empty view goes back to loading before the whole overview is requested
                // again.
                mEmptyView.show(true);
                getMvpPresenter().requestOverview(mMatchId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void hideLoadingView() {
        // Called by the presenter to hide the loading state once content is ready.
        mEmptyView.show(false);
    }

    @Override
    public void onResponseTeamData(TeamModel team) {
        mTeam = team;
        // The emptiness check keeps equals off a null status. Each call for a live match queues
        // one more delayed request, so refreshing goes on as long as this callback keeps firing.
        if (!TextUtils.isEmpty(mStatus) && mStatus.equals("Playing")) {
            mHandler.postDelayed(refreshData, REFRESH_TIME);
        }
    }

    @Override
    public void showFightReportViews(final OverviewFightReportModel model) {
        // A report without data adds or changes nothing.
        if(model == null || model.data == null) {
            return;
        }
        // An existing report section is found by id and refilled. A new one is inflated with a
        // null parent, so its root's XML layout attributes are not applied and addView gives it
        // the container's default params.
        LinearLayout reportLayout = (LinearLayout) mContainerLL.findViewById(R.id.ll_report);
        if(reportLayout == null) {
            reportLayout = (LinearLayout) mInflater.inflate(R.layout.view_overview_report, null);
            mContainerLL.addView(reportLayout);
        }
        final RelativeLayout itemRow = (RelativeLayout) reportLayout.findViewById(R.id.rl_item);
        TextView title = (TextView) reportLayout.findViewById(R.id.tv_report_label);
        final UnifyImageView image = (UnifyImageView) reportLayout.findViewById(R.id.iv_img);
        final TextView titleView = (TextView) reportLayout.findViewById(R.id.tv_title);
        final LinearLayout commentLayout = (LinearLayout) reportLayout.findViewById(R.id.ll_comment);
        LocaleTextView commentCount = (LocaleTextView) reportLayout.findViewById(R.id.tv_comment_count);

        // Fields are set only when present. On a reused section, an empty field keeps the text or
        // image from the earlier delivery.
        if(!TextUtils.isEmpty(model.title)) {
            title.setText(model.title);
        }
        if(!TextUtils.isEmpty(model.data.litpic)) {
            image.setImageURI(model.data.litpic);
        }
        if(!TextUtils.isEmpty(model.data.title)) {
            titleView.setText(model.data.title);

            // Line count is only known after layout, so the check is posted to run once the title
            // has been laid out.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    // At four or more lines, the comment row drops its bottom alignment and sits
                    // below the title with a 4dp top margin. The row's padding becomes 15dp on
                    // three sides and 10dp at the bottom.
                    if(titleView.getLineCount() >= 4) {
                        RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
                        commentParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
                        commentParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                        commentParams.topMargin = CommonUtils.dp2px(getContext(), 4);
                        commentParams.bottomMargin = CommonUtils.dp2px(getContext(), 0);
                        commentLayout.setLayoutParams(commentParams);

                        int padding = CommonUtils.dp2px(getContext(), 15);
                        itemRow.setPadding(padding, padding, padding, CommonUtils.dp2px(getContext(), 10));
                    }
                }
            });
        }

        // The comment row is shown only when a total is present and is otherwise removed from
        // layout.
        if(!TextUtils.isEmpty(model.data.comments_total)) {
            commentLayout.setVisibility(View.VISIBLE);
            commentCount.setText(model.data.comments_total);
        }else {
            commentLayout.setVisibility(View.GONE);
        }

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the article by the report's id. A fresh listener is set on every call, so
                // the latest delivered report is the one opened.
                Intent in = new NewsSchemer.Builder()
                        .setNewsId(model.data.id)
                        .build().buildIntent(getContext());
                if(in != null) {
                    startActivity(in);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void showEventViews(OverviewEventModel model) {
        // A missing or empty event list leaves the page without an events section.
        if(model == null || model.data == null || model.data.events == null || model.data.events.size() == 0) {
            return;
        }
        // An existing events section is found by id and reused; otherwise one is inflated and
        // appended.
        LinearLayout eventLayout = (LinearLayout) mContainerLL.findViewById(R.id.ll_events);
        if(eventLayout == null) {
            eventLayout = (LinearLayout) mInflater.inflate(R.layout.view_overview_event, null);
            mContainerLL.addView(eventLayout);
        }
        TextView title = (TextView) eventLayout.findViewById(R.id.tv_event_label);
        MatchEventView eventListView = (MatchEventView) eventLayout.findViewById(R.id.ll_event_list);
        if(!TextUtils.isEmpty(model.title)) {
            title.setText(model.title);
        }
        // The event view receives the match id along with the events.
        eventListView.setupViews(model.data.events, mMatchId);
    }

    @Override
    public void showStatisticViews(OverviewStatisticModel model) {
        if(model == null || model.data == null || model.data.statistics == null || model.data.statistics.size() == 0) {
            return;
        }
        LinearLayout statLayout = (LinearLayout) mContainerLL.findViewById(R.id.ll_stat);
        // As in the other sections, an existing statistics block is reused rather than appended
        // again.
        if(mContainerLL.findViewById(R.id.ll_stat) == null) {
            statLayout = (LinearLayout) mInflater.inflate(R.layout.view_overview_stat, null);
            mContainerLL.addView(statLayout);
        }
        TextView title = (TextView) statLayout.findViewById(R.id.tv_stat_label);
        TextView nameA = (TextView) statLayout.findViewById(R.id.tv_stat_name_a);
        TextView nameB = (TextView) statLayout.findViewById(R.id.tv_stat_name_b);
        UnifyImageView logoA = (UnifyImageView) statLayout.findViewById(R.id.iv_stat_logo_a);
        UnifyImageView logoB = (UnifyImageView) statLayout.findViewById(R.id.iv_stat_logo_b);
        PKStatisticsView statisticsView = (PKStatisticsView) statLayout.findViewById(R.id.statistics_layout);

        if(!TextUtils.isEmpty(model.title)) {
            title.setText(model.title);
        }
        // Home team data fills side A and away fills side B. Names are set only when non-empty,
        // but logos are set in any case.
        if(mTeam != null) {
            if(mTeam.home != null) {
                String home = mTeam.home.getName();
                if(!TextUtils.isEmpty(home)) {
                    nameA.setText(home);
                }
                logoA.setImageURI(mTeam.home.logo);
            }
            if(mTeam.away != null) {
                String away = mTeam.away.getName();
                if(!TextUtils.isEmpty(away)) {
                    nameB.setText(away);
                }
                logoB.setImageURI(mTeam.away.logo);
            }
        }
        // The statistics list is handed to the PK view, which draws the home/away comparison.
        statisticsView.setupView(model.data.statistics);
    }

    @Override
    public void showMatch(final OverviewMatchModel model) {
        // A missing rankings list means no table section. An empty list still adds the section,
        // with the title and no rows.
        if(model == null || model.data == null || model.data.rankings == null) {
            return;
        }
        LinearLayout matchLayout = (LinearLayout) mContainerLL.findViewById(R.id.ll_overview_match);
        if(matchLayout == null) {
            matchLayout = (LinearLayout) mInflater.inflate(R.layout.view_overview_match, null);
            mContainerLL.addView(matchLayout);
        }
        TextView title = (TextView) matchLayout.findViewById(R.id.tv_match_label);
        TextView more = (TextView) matchLayout.findViewById(R.id.tv_more);
        LinearLayout container = (LinearLayout) matchLayout.findViewById(R.id.ll_container);
        // Rows are cleared first because they are appended one per ranking and would otherwise
        // double on every refresh.
        container.removeAllViews();
        if(!TextUtils.isEmpty(model.title)) {
            title.setText(model.title);
        }
        // The more link is hidden when there is no url. Its click opens the stats detail page for
        // that url, labelled with the section title.
        if(TextUtils.isEmpty(model.data.url)) {
            more.setVisibility(View.GONE);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent in = new StatsDetailScheme.StatsDetailBuilder().setApi(model.data.url).setLabel(model.title).build().toIntent(getActivity
                        ());
                startActivity(in);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Null rankings are skipped. Each other ranking inflates one row with rank, team, played,
        // won, drawn, lost, goals and points.
        for(final LeagueGroupItemModel item : model.data.rankings) {
            if(item == null) {
                continue;
            }
            View view = mInflater.inflate(R.layout.item_league_group, null);
            LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            LocaleTextView tx_order = (LocaleTextView) view.findViewById(R.id.tv_order);
            UnifyImageView iv_team = (UnifyImageView) view.findViewById(R.id.iv_logo);
            TextView tx_name = (TextView) view.findViewById(R.id.tv_name);
            LocaleTextView tx_p = (LocaleTextView) view.findViewById(R.id.tv_p);
            LocaleTextView tx_w = (LocaleTextView) view.findViewById(R.id.tv_w);
            LocaleTextView tx_d = (LocaleTextView) view.findViewById(R.id.tv_d);
            LocaleTextView tx_l = (LocaleTextView) view.findViewById(R.id.tv_l);
            LocaleTextView tx_f_a = (LocaleTextView) view.findViewById(R.id.tv_f_a);
            LocaleTextView tx_pts = (LocaleTextView) view.findViewById(R.id.tv_pts);

            tx_order.setText(item.rank);
            // Without team data the row has no logo, no name and nothing to tap. With it, tapping
            // the name dispatches the team's scheme.
            if(item.team != null) {
                iv_team.setImageURI(item.team.logo);
                tx_name.setText(item.team.name);
                tx_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent in = SchemeDispatcher.dealScheme(getContext(), item.team.scheme, null, true);
                        if(in != null) {
                            startActivity(in);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            tx_p.setText(item.matches_total);
            tx_w.setText(item.matches_won);
            tx_d.setText(item.matches_draw);
            tx_l.setText(item.matches_lost);
            // Goals for and against are joined with a slash; for example, 12 and 5 show as "12/5".
            tx_f_a.setText(item.goals_pro + "/" + item.goals_against);
            tx_pts.setText(item.points);
            container.addView(view);
        }
    }
}
