/*
 * Registers a new account and turns the server's answer into view updates and local session state.
 * submitRegister posts the email, the username and the encoded password to /v2/user/register
 * through the one BaseHttpModel made in the constructor. The anonymous listener then either
 * records the new user or shows an error. A reply counts as a successful registration only when it
 * carries a user with a non-empty access token. A reply that carries an error, like a network
 * failure, ends in showError and a register_error analytics event. Cached and not-modified
 * callbacks do nothing.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.UserModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.RegisterContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.VisibilityHolder;
import com.alnodor.news.core.event.VisibleHolder;
import com.android.volley2.error.VolleyError;
import com.appsflyer.h;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterContract.View2> implements RegisterContract.Presenter {
    /**
     * Created once per presenter with the same TAG and reused by every submitRegister call.
     */
    private BaseHttpModel apiRequester;

    public RegisterPresenter(String TAG) {
        super(TAG);
        apiRequester = new BaseHttpModel(TAG);
    }

    private boolean termsAccepted;

    @Override
    public void setRegisterEnabled(boolean isChecked) {
        this.termsAccepted = isChecked;
    }

    @Override
    public void submitRegister(final Activity activity, final String email, final String username, String password) {
        Math.random();

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("username", username);
        // Only the encoded form of the password is sent; the email and username go as typed.
        params.put("password", CommonUtils.encodePassword(password));

        final String url = ApiUrls.API_HOST + "/v2/user/register";
        apiRequester.httpPost(url, UserModel.class, params, new HttpCallbacks.ResponseListener<UserModel>() {
            @Override
            public void onCache(UserModel response) {
                handleCache(response);
            }

            @Override
            public void onResponse(UserModel response) {
                handleRegisterResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every view call is guarded by isViewAttached because the reply can arrive after
                // the screen is gone; the dialog is dismissed first so it does not stay up behind
                // the error.
                if (isViewAttached()) {
                    getView().dismissDialog();
                }
                ErrorEntity entity = CommonUtils.parseError(error);
                String message;
                // The server's own message and code are shown when the error body parses and has
                // text; otherwise the request_fail string with code -1 is used, for example for a
                // timeout with no body.
                if (entity != null && !android.text.TextUtils.isEmpty(entity.getMessage())) {
                    message = entity.getMessage();
                    if (isViewAttached()) {
                        getView().showError(message, entity.getErrCode());
                    }
                } else {
                    message = activity.getString(R.string.request_fail);
                    if (isViewAttached()) {
                        getView().showError(message, -1);
                    }
                }
                // The message is sent to analytics on every failed
                // registration.
                Map<String, String> userAction = new HashMap<>();
                userAction.put("register_error_message", "message:" + message);
                MobclickAgent.onEventValue(activity, "register_error", userAction, 0);
            }

            // A parsed reply can still describe a failure when its user has no access token; a
            // null model only dismisses the dialog and shows nothing.
            public void handleRegisterResponse(UserModel model) {
                if (isViewAttached()) {
                    getView().dismissDialog();
                }
                if (model != null) {
                    UserEntity entity = model.getUser();
                    if (entity != null && !android.text.TextUtils.isEmpty(entity.getAccess_token())) {
                        // 统计注册成功
                        h.c().a(BaseApplication.getInstance(), "register_successed", null);
                        AppEventsLogger.a((Context) BaseApplication.getInstance()).a("register_successed");
                        // 新注册用户，初始化用户设置
                        MmkvPrefs.setNotificationSetting(BaseApplication.getInstance(), new UserNotificationModel());
                        // 存储用户信息
                        AppDatabaseHelper.insertUser(BaseApplication.getInstance(), entity);
                        MmkvPrefs.setFollowFlag(activity, entity.isFollow_flag());
                        // VisibleHolder is posted only for a true follow flag, while
                        // VisibilityHolder(true) is posted on every successful registration.
                        if (entity.isFollow_flag()) {
                            EventBus.getDefault().post(new VisibleHolder(entity.isFollow_flag()));
                        }
                        EventBus.getDefault().post(new VisibilityHolder(true));
                        // The user becomes the current session only after settings and the
                        // database row are written; finishActivity then closes the screen.
                        AppConfig.currentUser = entity;
                        if (isViewAttached()) {
                            getView().finishActivity();
                        }
                    } else {
                        String message;
                        // The error nested in the user entity is preferred; a missing user, a
                        // missing error or an empty message falls back to request_fail with code
                        // -1.
                        if (entity != null && entity.getError() != null && !android.text.TextUtils.isEmpty(entity.getError().getMessage())) {
                            message = entity.getError().getMessage();
                            if (isViewAttached()) {
                                getView().showError(message, entity.getError().getErrCode());
                            }
                        } else {
                            message = activity.getString(R.string.request_fail);
                            if (isViewAttached()) {
                                getView().showError(message, -1);
                            }
                        }
                        // Same register_error event as the network failure path, so both kinds of
                        // failure are counted under one event name.
                        Map<String, String> userAction = new HashMap<>();
                        userAction.put("register_error_message", "message:" + message);
                        MobclickAgent.onEventValue(activity, "register_error", userAction, 0);
                    }
                }
            }

            // Cached replies are ignored; only onResponse can complete a registration.
            public void handleCache(UserModel model) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }
}
