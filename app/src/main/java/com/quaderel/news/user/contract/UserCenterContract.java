/*
 * Contract for the user centre screen: the presenter initialises it, checks login state, refreshes
 * user info and opens each menu destination. The view draws the layout sections, red markers and
 * the logged-in or logged-out state.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface UserCenterContract {
    interface View2 extends MvpView {
        void setSOCLayout();

        void setLocalLanguage();

        void setHeadImgBkg();

        void setMoneyLayout();

        void setMoneyTaskLayout();

        /**
         * Each show...Red call takes the same int cof.
         */
        void showCoinsRed(int cof);

        void showMainMark();

        void showMoneyRed(int cof);

        void showSOCRed(int cof);

        void showRed(int cof);

        /**
         * showUserLogin receives the UserEntity to display; showUserNotLogin shows the opposite
         * state, and showLoginDialog is a separate prompt.
         */
        void showUserLogin(UserEntity obj);

        void showUserNotLogin();

        void showLoginDialog();
    }

    interface Presenter extends MvpPresenter<View2> {
        void initUserCenter(Activity activity);

        /**
         * The only presenter method that returns a value: a boolean for the given Activity and
         * uid.
         */
        boolean checkLoginState(Activity activity, String uid);

        /**
         * Refreshes the user info with no arguments, unlike the open methods, which each take the
         * Activity.
         */
        void refreshUserInfo();

        void openSettings(Activity activity);

        void openCoinsCenter(Activity activity);

        void openMoneyTask(Activity activity);

        /**
         * @description:广播订阅菜单处理
         */
        void openSOC(Activity activity);

        /**
         * @description:收藏菜单处理
         */
        void openFavourite(Activity activity);

        void openFeedback(Activity activity);

        void openInvite(Activity activity);

        void openMessage(Activity activity);

        void openProfile(Activity activity);

        /**
         * @description:订阅的处理
         */
        void openSubscribe(Activity activity);

        /**
         * @description:登录点击listener
         */
        void openLogin(Activity activity);

        /**
         * @description:注销的处理
         */
        void openLogout(Activity activity);
    }
}
