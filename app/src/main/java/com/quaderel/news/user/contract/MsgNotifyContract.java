/*
 * The presenter requests the notification list for a uid, and the view receives the whole parsed
 * result as one MsgnotifyListGsonModel.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.model.gson.MsgnotifyListGsonModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * @description:消息通知
 */

public interface MsgNotifyContract {
    interface View2 extends MvpView {
        /**
         * @description:设置listview
         */
        void setListView(MsgnotifyListGsonModel model);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * @description:获取消息通知列表
         */
        void requestMsgNotifyList(String uid);
    }
}
