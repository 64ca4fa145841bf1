/*
 * Defers a fragment's first data load until it becomes visible. setUserVisibleHint records
 * visibility in isVisible, calls onVisible or onInvisible on each hint, and calls lazyLoad only on
 * the first visible hint.
 */
package com.quaderel.news.mvp.base.fragment;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public abstract class BaseLazyFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
    protected boolean isVisible;
    protected boolean isFirst = true;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            // isFirst is cleared right after lazyLoad, so later visible hints reach only onVisible
            // and never load a second time.
            if (isFirst) {
                lazyLoad();
                isFirst = false;
            }
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    // Called once, the first time the fragment becomes visible to the user.
    protected abstract void lazyLoad();
}
