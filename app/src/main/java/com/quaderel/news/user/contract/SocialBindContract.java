/*
 * Contract for binding third-party accounts: the presenter binds by type, nickname and token,
 * binds from a QQ result, or logs out. The view has an ok and an error callback for binding,
 * logout and user update.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface SocialBindContract {
    /**
     * Bind success delivers both the returned UserEntity and the QQ result that was bound.
     */
    interface View2 extends MvpView {
        /**
         * @description:绑定请求成功处理
         */
        void requestSocialBindOk(UserEntity obj,QQReturnEntity result);

        /**
         * @description:绑定请求错误处理
         */
        void requestSocialBindError(VolleyError error);



        /**
         * Logout success passes back a request method string instead of an entity.
         */
        void requestLogoutOk(String requestMethod);


        void requestLogoutError(VolleyError error);

        void requestUpdateOk(UserEntity obj);

        void requestUpdateError(VolleyError error);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * @description:第三方绑定信息请求
         */
        void bindSocialAccount(String type,String nickName,String token);

        void bindQQ(QQReturnEntity obj);

        void logout();
    }
}
