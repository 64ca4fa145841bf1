/*
 * Contract for password recovery, whose only call, sendVerifyCode, takes the Activity and a phone
 * number; the view declares no callbacks.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface ForgetPasswordContract {
    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {
        void sendVerifyCode(Activity activity,String phone);
    }
}
