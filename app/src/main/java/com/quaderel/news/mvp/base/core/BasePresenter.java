/*
 * Holds a view reference between attachView and detachView, keeping the request tag fixed from
 * construction. After detach, getView returns null, so callers should check isViewAttached first.
 */
package com.quaderel.news.mvp.base.core;

import android.support.annotation.UiThread;

public class BasePresenter<V> implements MvpPresenter<V> {

    private V view;

    private String requestTag = "requestTag";

    public BasePresenter(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }

    @Override
    @UiThread
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    @UiThread
    public void detachView() {
        // Detaching twice is harmless: the field simply stays null.
        if (view != null) {
            view = null;
        }
    }

    @UiThread
    public V getView() {
        return view;
    }

    @UiThread
    public boolean isViewAttached() {
        return view != null;
    }

}
