/*
 * Pairs an empty VideoView2 interface with a presenter that is bound to that view type.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface VideoContract {
    interface VideoView2 extends MvpView {

    }

    interface VideoPresenter extends MvpPresenter<VideoView2> {

    }
}
