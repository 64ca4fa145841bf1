/*
 * Defines the tournament-info presenter, which requests tournaments by a tab id string, and the
 * view, which takes a list of MatchInfoModel through updateTournamentFragment.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.MatchInfoModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface TournamentInfoContract {
    interface TournamentInfoPresenter extends MvpPresenter<TournamentInfoView> {
        public void requestTournaments(String tabId);
    }

    interface TournamentInfoView extends MvpView {
        public void updateTournamentFragment(List<MatchInfoModel> t);
    }
}
