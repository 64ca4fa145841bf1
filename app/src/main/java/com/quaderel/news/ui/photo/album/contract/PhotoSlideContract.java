/*
 * Declares an empty view and presenter pair for the photo slide screen, binding the presenter to
 * this View2 type.
 */
package com.quaderel.news.ui.photo.album.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface PhotoSlideContract {
    public interface View2 extends MvpView {

    }

    public interface Presenter extends MvpPresenter<View2> {

    }
}
