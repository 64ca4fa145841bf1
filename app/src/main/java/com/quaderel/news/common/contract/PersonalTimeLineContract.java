/*
 * Lets a presenter load one page of a user's timeline and report the result to the view. Both view
 * callbacks echo the requested page, so the view can tell which page a success or a failure
 * belongs to.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface PersonalTimeLineContract {
    public interface Presenter extends MvpPresenter<View2> {
        void loadTimeLine(String userId, int page);
    }

    public interface View2 extends MvpView {
        void requestPersonalTimeLineOk(PersonalTimeLineEntity personalTimeLineEntity, int page);

        void requestPersonalTimeLineError(VolleyError volleyError, int page);
    }
}
