/*
 * Declares an empty view and presenter pair for the share screen.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface ShareContract {
    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
