package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Groups a presenter that is typed to MvpView, so any view type can be attached to it.
 */
public interface CommonPresenterContract {
    interface CommonPresenter extends MvpPresenter<MvpView> {
    }
}
