/*
 * Signs a user in and records the session. modifyPassword posts the username and encrypted
 * password to the login endpoint, and handleLoginResponse counts a non-empty access token as
 * success. On success it resets notification settings, stores the user in the database and
 * preferences, adds up the notification counts, sets AppConfig.currentUser, closes the screen and
 * posts a visibility event on EventBus. Each failure path it reaches shows an error and logs a
 * login_error analytics event with the message text.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.UserModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.PasswordContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.VisibilityHolder;
import com.alnodor.news.core.event.VisibleHolder;
import com.android.volley2.error.VolleyError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {
    private BaseHttpModel httpClient;
    private boolean rememberAccount;

    public LoginPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void modifyPassword(Activity activity, String email, String pwd) {
        String url = ApiUrls.host + "/v2/user/login";
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", email);
        // Only the result of CommonUtils.encryptPassword is put in the request. The plain password
        // never enters the map.
        params.put("password", CommonUtils.encryptPassword(pwd));
        httpClient.httpPost(url, UserModel.class, params, new HttpCallbacks.ResponseListener<UserModel>() {
            @Override
            public void onCache(UserModel userModel) {
                cacheLoginResponse(userModel);
            }

            @Override
            public void onResponse(UserModel userModel) {
                handleLoginResponse(userModel, activity, email);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorStr;
                ErrorEntity errorEntity = CommonUtils.parseErrorEntity(error);
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    // Uses the server's message when there is one. Otherwise request_fail is read
                    // from the activity's resources, even when the view is detached.
                    errorStr = errorEntity.getMessage();
                } else {
                    errorStr = activity.getString(R.string.request_fail);
                }
                if (isViewAttached()) {
                    getView().dismissDialog();
                    getView().showError(errorStr);
                }
                Map<String, String> map = new HashMap<>();
                // The error text is sent as a login_error analytics event.
                map.put("login_error_message", "message:" + errorStr);
                // Logged whether or not the view is still attached.
                MobclickAgent.onEventValue(activity, "login_error", map, 0);
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean isEnable) {
        this.rememberAccount = isEnable;
    }

    void cacheLoginResponse(UserModel userModel) {

    }

    void handleLoginResponse(UserModel userModel, Activity activity, String email) {
        if (isViewAttached()) {
            // The dialog is closed before any check. So a null model still closes it, then returns
            // with no error shown and nothing logged.
            getView().dismissDialog();
        }
        if (userModel == null) {
            return;
        }
        UserEntity loginUser = userModel.getUser();
        if (loginUser != null) {
            // Success depends only on a non-null, non-empty access token. A user object without
            // one is treated as a failed login and uses its own error message if it has one.
            if (loginUser.getAccess_token() != null && !loginUser.getAccess_token().equals("")) {
                // Replaces any stored notification settings with a default UserNotificationModel.
                MmkvPrefs.setNotificationSetting(BaseApplication.getInstance(), new UserNotificationModel());
                AppDatabaseHelper.insertUser(BaseApplication.getInstance(), loginUser);
                MmkvPrefs.setFollowFlag(activity, loginUser.isFollow_flag());
                // The numeric id is stored as its string form, for example 57 becomes "57".
                MmkvPrefs.setLastUserId(activity, loginUser.getId() + "");
                if (loginUser.isFollow_flag()) {
                    // A VisibleHolder event is posted only when the follow flag is true. A false
                    // flag is saved above but posts nothing.
                    EventBus.getDefault().post(new VisibleHolder(loginUser.isFollow_flag()));
                }
                if (loginUser.getNotify() != null) {
                    // Mention, quote and up are numeric strings; empty or non-numeric values
                    // count as zero.
                    int sum = loginUser.getNotify().getFollow() + parseCount(loginUser.getNotify().getMention()) + parseCount
                            (loginUser.getNotify().getQuote()) + loginUser.getNotify().getMessage() + parseCount(loginUser.getNotify().getUp());
                    // Example: follow 2, mention "3", quote "", message 1 and up "x" give 2 + 3 +
                    // 0 + 1 + 0 = 6.
                    MmkvPrefs.setNotifyCount(BaseApplication.getInstance(), sum);
                }
                // Set before finishActivity and the VisibilityHolder post, so it already holds the
                // new user when either of them runs.
                AppConfig.currentUser = loginUser;
                if (isViewAttached()) {
                    getView().finishActivity();
                }
                EventBus.getDefault().post(new VisibilityHolder(true));
            } else {
                String errorStr;
                if (loginUser.getError() != null && !TextUtils.isEmpty(loginUser.getError().getMessage())) {
                    errorStr = loginUser.getError().getMessage();
                } else {
                    // Falls back to username_or_pwd_error when the response carries no error
                    // message.
                    errorStr = activity.getString(R.string.username_or_pwd_error);
                }
                if (isViewAttached()) {
                    getView().showError(errorStr);
                }

                Map<String, String> map = new HashMap<>();
                map.put("login_error_message", "message:" + errorStr);
                MobclickAgent.onEventValue(activity, "login_error", map, 0);
            }
        } else {
            if (isViewAttached()) {
                // A model with no user object always gets the fixed username_or_pwd_error text in
                // both the view and the analytics event.
                getView().showError(activity.getString(R.string.username_or_pwd_error));
            }
            Map<String, String> map = new HashMap<>();
            map.put("login_error_message", "message:" + activity.getString(R.string.username_or_pwd_error));
            MobclickAgent.onEventValue(activity, "login_error", map, 0);
        }
    }

    private static int parseCount(String value) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so null gives 0. Values
            // outside the int range give 0, and signed input such as "-3" gives -3.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
