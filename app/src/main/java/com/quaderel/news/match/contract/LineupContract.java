/*
 * Defines the lineup screen's presenter and view. The presenter checks person data, requests a
 * lineup by match id and builds lineup rows. The view receives the team, the lineup data, or an
 * empty, error or hide-loading signal.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.match.model.lineup.LineupMatchPersonDataModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface LineupContract {

    interface LineupPresenter extends MvpPresenter<LineupView>{
        public boolean checkPerson(LineupMatchPersonDataModel lineupMatchPersonDataModel);

        public void requestLineup(String matchId);

        /**
         * Returns LineupListEntity rows, the element type TournamentFakeAdapter displays, built
         * from the team model and each side's LineupPersonModel list.
         */
        public List<LineupListEntity> buildLineups(TeamModel dataModel,List<LineupPersonModel> aTeams, List<LineupPersonModel> bTeams);
    }

    interface LineupView extends MvpView{
        public void onShowTeam(TeamModel dataModel);
        public void showViews(LineupMatchPersonModel data);
        public void onEmpty();
        public void onError(VolleyError error);
        public void hideLoadingView();

    }
}
