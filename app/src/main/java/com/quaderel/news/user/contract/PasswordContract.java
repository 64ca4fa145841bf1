/*
 * Contract for changing a password: modifyPassword takes the Activity and the old and new
 * passwords, and the view can show an error, dismiss its dialog or finish.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface PasswordContract {
    interface View2 extends MvpView {
        void dismissDialog();
        void finishActivity();
        void showError(String err);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Lets the presenter switch the submit control on or off.
         */
        void setSubmitEnabled(boolean enabled  );
        void modifyPassword(Activity activity,String oldPassword,String newPassword);
    }
}
