/*
 * Pairs an empty presenter with an empty view interface, and the presenter is typed to that view.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface NoticeContract {
    public interface Presenter extends MvpPresenter<View2> {

    }
    public interface View2 extends MvpView {

    }
}
