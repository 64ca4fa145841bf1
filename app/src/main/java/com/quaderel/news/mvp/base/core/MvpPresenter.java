/*
 * Contract for binding a view to a presenter and releasing it on the UI thread.
 */
package com.quaderel.news.mvp.base.core;

import android.support.annotation.UiThread;

/**
 * 功能：提供功能接口
 */

public interface MvpPresenter<V> {
    @UiThread
    void attachView(V view);

    @UiThread
    void detachView();
}
