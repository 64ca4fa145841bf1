/*
 * Declares a presenter that saves pictures for a url within an activity, given a map of strings to
 * flags. Its view adds no methods.
 */
package com.quaderel.news.common.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.Map;

public interface SavePicContract {
    public interface Presenter extends MvpPresenter<View2> {
        void savePics(String url, Map<String, Boolean> cache, Activity argContext);
    }
    public interface View2 extends MvpView {

    }
}
