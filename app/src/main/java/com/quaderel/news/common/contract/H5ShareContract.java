/*
 * Declares a presenter that shares from an activity, either from a prepared share model or from
 * separate title, content, image and link strings. Its view adds no methods.
 */
package com.quaderel.news.common.contract;

import android.app.Activity;

import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface H5ShareContract {
    public interface View2 extends MvpView {

    }
    public interface Presenter extends MvpPresenter<View2> {
        void share(Activity context, AFH5ShareModel model);

        void share(Activity context, String title, String content, String img, String link);
    }


}
