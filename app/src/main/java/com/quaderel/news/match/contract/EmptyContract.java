/*
 * Pairs a presenter and a view interface that declare no methods beyond those of MvpPresenter and
 * MvpView.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface EmptyContract {

    interface EmptyPresenter extends MvpPresenter<EmptyView2> {

    }

    interface EmptyView2 extends MvpView {

    }
}
