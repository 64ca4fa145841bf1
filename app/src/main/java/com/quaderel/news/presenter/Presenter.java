/*
 * Holds the activity and the view it drives; the lifecycle methods are empty hooks for subclasses
 * to fill.
 */
package com.quaderel.news.presenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Presenter of a PresenterView, driven through the lifecycle of its DialogFragmentView.
 */
public class Presenter<V extends PresenterView> {
    private Activity activity;
    private V view;

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachView(V view) {
        this.view = view;
        // The view learns its presenter as soon as it is attached.
        view.onPresenterTaken(this);
    }

    public void detachView(V view) {
        // Detaching a view that is no longer the current one leaves the current view in place.
        if (this.view == view) {
            this.view = null;
        }
    }

    public void init(Bundle savedInstanceState) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void saveState(Bundle outState) {
    }

    public void destroy() {
        activity = null;
    }
}
