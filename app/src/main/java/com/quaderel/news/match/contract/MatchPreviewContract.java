/*
 * Defines the pre-match preview screen. The presenter requests team data and the preview and
 * submits votes. The view has one show method per preview section (odds, group, league, absentees,
 * past games, recent games and votes), plus team-data, empty, vote-success and connection-error
 * callbacks.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface MatchPreviewContract {

    interface MatchPreviewPresenter extends MvpPresenter<MatchPreviewView> {
        public void requestTeam(String teamId);

        /**
         * Team and preview are requested separately, each by its own id string.
         */
        public void requestPreview(String matchId);

        /**
         * Sends a vote identified by a match id and an int type.
         */
        public void submitVote(String MatchId, int type);

    }

    interface MatchPreviewView extends MvpView {

        public void onResponseTeamData(TeamModel data);
        public void showOddsView(PreviewOddsModel data);
        public void showGroupView(PreviewLeagueGroupDataModel data);
        public void showLeagueView(PreviewLeagueDataModel leagueData);
        public void showAbsenteeView(PreviewAbsenteeDataModel absenteeData);
        public void showPastGamesView(PreviewLastGameDataModel lastGameData);
        public void showRecentGamesView(PreviewRecentGameDataModel recentGameData);
        public void showVotesView(VotesModel scoreModel);
        public void showEmptyView();
        public void onVoteSuccess();
        public void showConnectError(VolleyError error);
    }
}
