/*
 * Pairs a presenter and view interface that add no methods to MvpPresenter and MvpView.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface PlaceholderContract {

    interface PlaceholderPresenter extends MvpPresenter<PlaceholderView> {

    }

    interface PlaceholderView extends MvpView {

    }
}
