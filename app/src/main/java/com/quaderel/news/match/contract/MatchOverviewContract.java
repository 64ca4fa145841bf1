/*
 * Defines the match overview screen. The presenter requests an overview by match id. The view has
 * one callback per section (team, match, events, fight report and statistics) plus hide-loading,
 * empty and network-error states.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface MatchOverviewContract {

    interface MatchOverviewPresenter extends MvpPresenter<MatchOverviewView>{
        public void requestOverview(String matchId);
    }

    interface MatchOverviewView extends MvpView{
        public void onResponseTeamData(TeamModel data);
        public void showMatch(OverviewMatchModel data);
        public void showEventViews(OverviewEventModel data);
        public void showFightReportViews(OverviewFightReportModel data);
        public void showStatisticViews(OverviewStatisticModel data);
        public void hideLoadingView();
        public void showEmptyView();
        /**
         * Only the error callback carries data, the Volley error; the loading and empty callbacks
         * take no argument.
         */
        public void showNetErrorView(VolleyError error);
    }
}
