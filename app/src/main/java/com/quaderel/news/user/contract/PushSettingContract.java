/*
 * Contract for push settings: three presenter calls, each taking the Activity, initialise, open
 * and save the system push option, and one view callback sets its checkbox.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface PushSettingContract {
    interface View2 extends MvpView {
        void setSystemPushCheckbox();
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * @description:系统push接受设置保存
         */
        void saveSystemPush(Activity act);

        /**
         * @description:系统push接受点击监听
         */
        void openSystemPush(Activity act);

        void initPushSetting(Activity act);
    }
}
