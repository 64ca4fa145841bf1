/*
 * Contract for a title bar: loadTitle on the presenter pairs with a view callback that shows or
 * hides the title view.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface TitleContract {
    interface View2 extends MvpView {
        void setTitleView(boolean isVisible);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadTitle();
    }
}
