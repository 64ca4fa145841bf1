/*
 * A presenter with no view type and no requests of its own; it only passes the page string to
 * BasePresenter.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.CommonPresenterContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class DefaultMatchPresenter extends BasePresenter<Object> implements CommonPresenterContract.CommonPresenter {
    public DefaultMatchPresenter(String page) {
        super(page);
    }
}
