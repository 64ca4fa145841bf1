package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.CommonPresenterContract;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Presenter with no behaviour of its own beyond the page passed to BasePresenter.
 */
public class DefaultMatchPresenter extends BasePresenter<MvpView> implements CommonPresenterContract.CommonPresenter {
    public DefaultMatchPresenter(String page) {
        super(page);
    }
}
