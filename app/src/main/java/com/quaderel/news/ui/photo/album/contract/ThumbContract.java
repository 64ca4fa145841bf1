/*
 * Declares an empty view and presenter pair for the thumbnail screen, with the presenter typed to
 * this View2.
 */
package com.quaderel.news.ui.photo.album.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface ThumbContract {
    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
