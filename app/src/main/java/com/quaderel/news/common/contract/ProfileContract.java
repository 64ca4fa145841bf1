/*
 * Lets a presenter load a profile by user id. The view then receives either the profile entity or
 * the Volley error.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.entity.ProfileEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface ProfileContract {
    public interface Presenter extends MvpPresenter<View2> {
        void loadProfile(String userId);
    }

    public interface View2 extends MvpView {
        void requestProfileOk(ProfileEntity profileEntity);

        void requestProfileError(VolleyError volleyError);
    }
}
