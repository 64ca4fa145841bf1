/*
 * Contract for third-party login: the presenter sets up the SDKs, starts login with each provider,
 * handles QQ success and activity results, and toggles the login button. The view shows and hides
 * progress, runs Facebook login and finishes.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;
import android.content.Intent;

import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.util.FacebookLoginHelper;

public interface ThirdPartyLoginContract {
    interface View2 extends MvpView {
        /**
         * showProgressDialog and dismissProgress form a pair around a login attempt.
         */
        void showProgressDialog();

        void dismissProgress();

        /**
         * @description: FB授权登录
         */
        void faceBookLogin();

        /**
         * Lets the presenter close the login screen once it is done.
         */
        void finishActivity();
    }

    /**
     * Every start method takes the Activity. onLoginActivityResult takes the Facebook helper, the
     * usual request code, result code and data Intent, and the current Activity, so the result of
     * an activity started for login can be handed on.
     */
    interface Presenter extends MvpPresenter<View2> {
        /**
         * @description:初始化QQ微信SDK
         */
        void initSdk(Activity act);

        /**
         * @description:QQ联合登陆
         */
        void startQQLogin(Activity act);

        /**
         * @description:QQ联合登陆成功处理
         */
        void onQQLoginSuccess(QQReturnEntity result,Activity act);

        /**
         * @description:微信联合登陆
         */
        void startWeChatLogin(Activity act);


        /**
         * @description:新浪联合登陆
         */
        void startSinaLogin(Activity act);


        /**
         * @description:FaceBook联合登陆
         */
        void startFacebookLogin(Activity act);

        /**
         * @description:设置登录按钮状态
         */
        void setLoginEnabled(boolean enabled);

        /**
         * @description:登录activity返回处理
         */
        void onLoginActivityResult(FacebookLoginHelper faceHelper, int requestCode, int resultCode, Intent data,Activity thisAct);
    }
}
