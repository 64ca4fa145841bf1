package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.TournamentVideoContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

/**
 * Presenter with no requests of its own; it only binds the quiz page's view through the base
 * class.
 */
public class MatchPresenter extends BasePresenter<TournamentVideoContract.IView> implements TournamentVideoContract.IPresenter {
    public MatchPresenter(String TAG) {
        super(TAG);
    }
}
