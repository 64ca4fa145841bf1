/*
 * Pairs an empty reply view with a presenter that is bound to that view type.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface ReplyContract {
    interface ReplyView extends MvpView {

    }

    interface ReplyPresenter extends MvpPresenter<ReplyView> {

    }
}
