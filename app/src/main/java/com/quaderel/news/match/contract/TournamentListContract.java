/*
 * Defines a tournament-list presenter with a no-argument loadTournaments and a view that takes a
 * list of MatchEntity through updateTournamentFragment.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface TournamentListContract {



    interface TournamentListPresenter extends MvpPresenter<TournamentListView> {
        public void loadTournaments();

    }

    interface TournamentListView extends MvpView {
        abstract void updateTournamentFragment(List<MatchEntity> t);
    }

}
