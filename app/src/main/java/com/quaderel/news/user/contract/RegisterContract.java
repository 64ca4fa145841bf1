/*
 * Contract for registration: submitRegister takes the Activity, phone, password and verify code.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface RegisterContract {
    interface View2 extends MvpView {
        /**
         * Reports an error string with an int code; dismissDialog and finishActivity end the flow.
         */
        void showError(String err, int r);

        void dismissDialog();

        void finishActivity();
    }

    interface Presenter extends MvpPresenter<View2> {
        void setRegisterEnabled(boolean enabled);

        void submitRegister(Activity activity, String phone, String password, String vfiCode);
    }
}
