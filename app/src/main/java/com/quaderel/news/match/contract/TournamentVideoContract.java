/*
 * Declares an empty presenter and view pair that gives the page the MVP base types with no methods
 * of its own.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * The quiz/bet page: a web page whose presenter makes no requests of its own.
 */
public interface TournamentVideoContract {

    interface IPresenter extends MvpPresenter<IView> {
    }

    interface IView extends MvpView {
    }
}
