/*
 * Pairs an empty view interface with an empty presenter, and the presenter is typed to that view.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface SimpleContract {
    public interface View2 extends MvpView {
    }

    public interface Presenter extends MvpPresenter<View2> {

    }
}
