/*
 * Drives third-party sign-in with Twitter, Facebook and Google, and opens the register and login
 * screens through scheme intents. Each provider path fills a QQReturnEntity with platform, token,
 * open id and, for Twitter, a secret, then hands it to onQQLoginSuccess, which posts it to
 * /v2/user/social_login. A reply with a user is stored locally and closes the screen, while error
 * code 40006 opens social registration prefilled with the same credentials. The host screen must
 * forward its activity results to onLoginActivityResult, where the Facebook callback manager, the
 * Twitter client and Google's request code 10 get their results. The Google path shares the
 * qqReturnEntity field between handleGoogleResult and a background GoogleTokenTask.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.UserModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.ThirdPartyLoginContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.FacebookLoginHelper;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.VisibilityHolder;
import com.alnodor.news.core.event.VisibleHolder;
import com.alnodor.news.core.scheme.LoginInfoScheme;
import com.alnodor.news.core.scheme.RegisterScheme;
import com.alnodor.news.core.scheme.SocialRegisterScheme;
import com.android.volley2.error.VolleyError;
import com.facebook.AccessToken;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SocialLoginPresenter extends BasePresenter<ThirdPartyLoginContract.View2> implements ThirdPartyLoginContract.Presenter {
    private BaseHttpModel apiRequester;

    /**
     * Defaults to true and is changed only by setLoginEnabled; it is passed as the jump flag to
     * both the register and the login schemes.
     */
    private boolean registerFlag = true;

    /**
     * Volatile so that the double-checked creation in getTwitterAuthClient publishes a fully built
     * client to other threads.
     */
    private volatile TwitterAuthClient twitterAuthClient;
    /**
     * Used only by the Google path: handleGoogleResult sets platform, name and open id, and
     * GoogleTokenTask adds the token before sending. The parameter of onQQLoginSuccess has the
     * same name and shadows this field inside that method.
     */
    private QQReturnEntity qqReturnEntity;
    /**
     * Both Google objects are built on the first Google login and reused after that, so the client
     * stays bound to the activity passed that first time.
     */
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;

    public SocialLoginPresenter(String TAG) {
        super(TAG);
        apiRequester = new BaseHttpModel(TAG);
    }

    @Override
    public void initSdk(Activity activity) {
        // The screen opens only when toIntent returns an intent; a null intent leaves the user
        // here, yet the click event is still logged.
        RegisterScheme scheme = new RegisterScheme.Builder()
                .setJump(registerFlag)
                .build();
        Intent intent = scheme.toIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
        CommonUtils.logEvent("register_button_click");
    }

    @Override
    public void startFacebookLogin(Activity activity) {
        LoginInfoScheme scheme = new LoginInfoScheme.Builder()
                .setJump(registerFlag)
                .build();
        Intent intent = scheme.toIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
        CommonUtils.logEvent("login_button_click");
    }

    @Override
    public void startQQLogin(Activity activity) {
        // Despite its name this starts the Twitter flow; the installed-app check returns before
        // the progress dialog, so a missing app only shows a toast and logs no click event.
        if (!CommonUtils.isAppInstalled(activity, "com.twitter.android")) {
            CommonUtils.showToast(activity.getString(R.string.not_installed_twitter));
            return;
        }
        if (isViewAttached()) {
            getView().showProgressDialog();
        }
        startTwitterLogin(activity);
        CommonUtils.logEvent("login_twitter_click");
    }

    @Override
    public void startWeChatLogin(Activity activity) {
        if (!CommonUtils.isAppInstalled(activity, "com.facebook.katana")) {
            CommonUtils.showToast(activity.getString(R.string.not_installed_facebook));
            return;
        }
        // When AccessToken.a() already gives a token whose b() is non-null, the Facebook dialog is
        // skipped and the values go straight to the server; otherwise the view runs its own
        // Facebook login.
        AccessToken token = AccessToken.a();
        if (token != null && token.b() != null) {
            if (isViewAttached()) {
                getView().showProgressDialog();
            }
            QQReturnEntity entity = new QQReturnEntity();
            entity.setAccess_token(token.b());
            entity.setPlatform("facebook");
            entity.setOpenid(token.i());
            onQQLoginSuccess(entity, activity);
        } else if (isViewAttached()) {
            getView().faceBookLogin();
        }
        CommonUtils.logEvent("login_facebook_click");
    }

    @Override
    public void startSinaLogin(Activity activity) {
        // The progress dialog is shown before the Play services check, so startGoogleLogin
        // dismisses it on its early return.
        if (isViewAttached()) {
            getView().showProgressDialog();
        }
        startGoogleLogin(activity);
        CommonUtils.logEvent("login_google_click");
    }

    @Override
    public void onLoginActivityResult(FacebookLoginHelper helper, int requestCode, int resultCode, Intent data, Activity activity) {
        // Every result reaches the Facebook callback manager first, whatever its request code.
        helper.getCallbackManager().a(requestCode, resultCode, data);
        // Calling getTwitterAuthClient here creates the client even if no Twitter login has run
        // yet; a TwitterAuthException is only printed.
        if (requestCode == getTwitterAuthClient().a()) {
            try {
                getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
            } catch (TwitterAuthException e) {
                e.printStackTrace();
            }
        }

        // 10 is the request code startGoogleLogin passes to startActivityForResult; the two values
        // must match or the Google result is never handled.
        if (requestCode == 10) {
            GoogleSignInResult result = Auth.h.a(data);
            handleGoogleResult(result, activity);
        }
    }

    /**
     * Double-checked locking creates the client lazily and at most once, even with concurrent
     * callers; the lock is the TwitterLoginButton class object.
     */
    private TwitterAuthClient getTwitterAuthClient() {
        if (twitterAuthClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (twitterAuthClient == null) {
                    twitterAuthClient = new TwitterAuthClient();
                }
            }
        }
        return twitterAuthClient;
    }

    private void startTwitterLogin(final Activity activity) {
        // Sign-in takes two steps: authorize gives the session token and secret, then
        // verifyCredentials fetches the account, and String.valueOf(user.e) becomes the open id.
        // The entity is sent only after both steps succeed.
        getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                if (isViewAttached()) {
                    getView().showProgressDialog();
                }
                TwitterAuthToken authToken = result.a.a();
                String token = authToken.b;
                String secret = authToken.c;
                Logger.error("twitter name", result.a.c());
                Logger.error("twitter secret", result.b);
                final QQReturnEntity entity = new QQReturnEntity();
                entity.setAccess_token(token);
                entity.setSecret(secret);
                entity.setPlatform("twitter");
                TwitterCore.a().h().a()
                        .verifyCredentials(false, false, true).a(new Callback<User>() {
                    @Override
                    public void success(Result<User> userResult) {
                        User user = userResult.a;
                        // This text only feeds the log line below; of the account, only the open
                        // id goes into the request.
                        String twitterAccount = "Name: " + user.f + "\nScreenName: " + user.j + "\nProfileImage: " + user.h + "\nBackgroungUrl:" + user.g + "\nCreated at:" + user.a + "\nDescription:" + user.b + "\nEmail:" + user.c + "\nFriends Count" + user.d;
                        String id = String.valueOf(user.e);
                        String userName = user.f;
                        Logger.error("SettingActivity", "twitter:" + twitterAccount);
                        entity.setOpenid(id);
                        onQQLoginSuccess(entity, activity);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        CommonUtils.showToast(activity.getString(R.string.socail_login_fail));
                        if (isViewAttached()) {
                            getView().dismissProgress();
                        }
                        // Only this second failure reports an analytics event with the exception
                        // message; a failed authorize just shows a toast and dismisses the dialog.
                        Map<String, String> event = new HashMap<>();
                        event.put("login_twitter_error_message", e.getMessage());
                        MobclickAgent.onEventValue(activity, "login_twitter_error", event, 0);
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                CommonUtils.showToast(activity.getString(R.string.socail_login_fail));
                if (isViewAttached()) {
                    getView().dismissProgress();
                }
            }
        });
    }

    @Override
    public void onQQLoginSuccess(final QQReturnEntity qqReturnEntity, final Activity activity) {
        // All three platforms post through here with the same keys; access_secret is set only on
        // the Twitter path, and app_id is the facebook_app_id string for every platform.
        final String url = ApiUrls.API_HOST + "/v2/user/social_login";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", qqReturnEntity.getAccess_token());
        params.put("platform", qqReturnEntity.getPlatform());
        params.put("open_id", qqReturnEntity.getOpenid());
        params.put("access_secret", qqReturnEntity.getSecret());
        params.put("app_id", activity.getResources().getString(R.string.facebook_app_id));
        apiRequester.httpPost(url, UserModel.class, params, new HttpCallbacks.ResponseListener<UserModel>() {
            @Override
            public void onCache(UserModel response) {
                handleCache(response);
            }

            @Override
            public void onResponse(UserModel response) {
                handleLoginSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().dismissProgress();
                }
                ErrorEntity entity = CommonUtils.parseError(error);
                // A null entity means the error body could not be parsed, which gets the generic
                // login_server_error toast.
                if (entity != null) {
                    // 40006: the social account is not bound yet, go to social registration
                    if (entity.getErrCode() == 40006) {
                        // Empty strings are the defaults when the error carries no params.
                        String nickname = "";
                        String avatar = "";
                        if (entity.getParams() != null) {
                            nickname = entity.getParams().getNickname();
                            avatar = entity.getParams().getAvatar();
                        }
                        // The original token, secret, open id, platform and app id are handed to
                        // the social registration screen along with the nickname and avatar from
                        // the error.
                        SocialRegisterScheme scheme = new SocialRegisterScheme.SocialRegisterBuilder()
                                .setType(3)
                                .setJump(true)
                                .setAvatar(avatar)
                                .setName(nickname)
                                .setAccessSecret(qqReturnEntity.getSecret())
                                .setToken(qqReturnEntity.getAccess_token())
                                .setAppId(activity.getString(R.string.facebook_app_id))
                                .setOpenId(qqReturnEntity.getOpenid())
                                .setPlatform(qqReturnEntity.getPlatform())
                                .build();
                        Intent intent = scheme.toIntent(activity);
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        CommonUtils.showToast(activity, entity.getMessage());
                    }
                } else {
                    CommonUtils.showToast(activity, activity.getString(R.string.login_server_error));
                }
            }

            // The user is saved and the screen closed whenever the reply has a user, even without
            // an access token; only a non-empty token makes it AppConfig.currentUser. A null model
            // or user gives the login_exception toast and leaves the screen open.
            public void handleLoginSuccess(UserModel model) {
                if (isViewAttached()) {
                    getView().dismissProgress();
                }
                UserEntity entity = null;
                if (model != null) {
                    entity = model.getUser();
                }
                if (entity != null) {
                    if (entity.getAccess_token() != null && !entity.getAccess_token().equals("")) {
                        MmkvPrefs.setFollowFlag(activity, model.getUser().isFollow_flag());
                        if (entity.isFollow_flag()) {
                            EventBus.getDefault().post(new VisibleHolder(entity.isFollow_flag()));
                        }
                        AppConfig.currentUser = model.getUser();
                    }
                    // 存储用户设置信息
                    MmkvPrefs.setNotificationSetting(BaseApplication.getInstance(), new UserNotificationModel());
                    // 存储用户信息
                    AppDatabaseHelper.insertUser(BaseApplication.getInstance(), entity);
                    MmkvPrefs.setFollowFlag(activity, entity.isFollow_flag());
                    // The id is stored as its decimal string, so 42 becomes "42".
                    MmkvPrefs.setLastUserId(activity, entity.getId() + "");
                    if (entity.isFollow_flag()) {
                        EventBus.getDefault().post(new VisibleHolder(entity.isFollow_flag()));
                    }
                    // 存储消息总数
                    if (entity.getNotify() != null) {
                        // Mention, quote and up come as strings; null or non-numeric values, for
                        // example "" or "3a", count as 0. Example: follow 2,
                        // mention "1", quote "0", message 4, up "3" gives 10.
                        int count = entity.getNotify().getFollow() + parseNotifyCount(entity.getNotify().getMention()) + parseNotifyCount(entity.getNotify().getQuote()) + entity.getNotify().getMessage() + parseNotifyCount(entity.getNotify().getUp());
                        MmkvPrefs.setNotifyCount(BaseApplication.getInstance(), count);
                    }
                    // VisibilityHolder(true) is posted for every reply that has a user, after
                    // storage and before the screen closes.
                    EventBus.getDefault().post(new VisibilityHolder(true));
                    if (isViewAttached()) {
                        getView().finishActivity();
                    }
                } else {
                    CommonUtils.showToast(activity, activity.getString(R.string.login_exception));
                }
            }

            public void handleCache(UserModel model) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void setLoginEnabled(boolean isChecked) {
        registerFlag = isChecked;
    }

    /**
     * Integer.parseInt also accepts a sign, so "-2" counts as -2, while "3000000000", beyond the
     * int range, counts as 0.
     */
    private static int parseNotifyCount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void startGoogleLogin(Activity activity) {
        // Any status other than SUCCESS, such as missing or outdated services, stops here with a
        // toast.
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (available != ConnectionResult.SUCCESS) {
            CommonUtils.showToast(activity.getString(R.string.install_google_service));
            if (isViewAttached()) {
                getView().dismissProgress();
            }
            return;
        }
        if (googleSignInOptions == null) {
            // Options are built once with the google_client_id string and kept for later logins.
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.f).b().a().a(activity.getResources().getString(R.string.google_client_id)).c().d();
        }
        if (googleApiClient == null) {
            // enableAutoManage needs a FragmentActivity, so the cast throws ClassCastException if
            // a plain Activity is passed; the failure listener only shows a toast.
            googleApiClient = new GoogleApiClient.Builder(activity).enableAutoManage((FragmentActivity) activity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    CommonUtils.showToast("ConnectionFailed");
                }
            }).addApi(Auth.e, googleSignInOptions).b();
        }
        Intent intent = Auth.h.a(googleApiClient);
        // Request code 10 must match the check in onLoginActivityResult.
        activity.startActivityForResult(intent, 10);
    }

    private void handleGoogleResult(GoogleSignInResult result, Activity activity) {
        // On success, personName and personId go into the shared qqReturnEntity field, and the
        // email goes to GoogleTokenTask, which fetches the token off the main thread and then
        // sends the entity.
        if (result != null && result.c()) {
            if (isViewAttached()) {
                getView().showProgressDialog();
            }
            GoogleSignInAccount acct = result.a();
            String personName = acct.e();
            String email = acct.c();
            String personId = acct.a();
            Logger.error("Google", "google name:" + personName);
            Logger.error("Google", "google email:" + email);
            Logger.error("Google", "google id:" + personId);
            qqReturnEntity = new QQReturnEntity();
            qqReturnEntity.setPlatform("google");
            qqReturnEntity.setName(personName);
            qqReturnEntity.setOpenid(personId);
            new GoogleTokenTask().execute(new String[]{email});
        } else {
            CommonUtils.showToast(activity.getString(R.string.socail_login_fail));
            if (isViewAttached()) {
                getView().dismissProgress();
            }
            // A null result returns after the toast; a non-null failure logs its status here and
            // again below.
            if (result == null) {
                return;
            }
            Logger.error("LoginActivity", result.b().a());
        }
        // Reached only after success or a non-null failure, so result is never null here.
        Status status = result.b();
        Logger.error("google", status.a() + ":" + status.f());
    }

    /**
     * Raw AsyncTask: execute(new String[]{email}) passes the String array itself as the varargs
     * array, since a String[] is an Object[], which is why the cast in doInBackground succeeds.
     */
    class GoogleTokenTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchGoogleToken((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A non-null token needs no work here, because fetchGoogleToken already called
            // onQQLoginSuccess; only a failure is reported, on the main thread.
            if (result == null) {
                CommonUtils.showToast(BaseApplication.getInstance().getString(R.string.socail_login_fail));
                if (isViewAttached()) {
                    getView().dismissProgress();
                }
            }
        }

        /**
         * onQQLoginSuccess is called from the background thread. It casts the view to Activity, so
         * the view must be an Activity. Exceptions, including a detached view, return null, so
         * onPostExecute shows a toast and dismisses the progress dialog.
         */
        protected String fetchGoogleToken(String... emails) {
            String token = null;
            try {
                // GoogleAuthUtil.getToken takes a scope string with an "oauth2:" prefix; this one
                // asks for the userinfo.email scope.
                String scope = "oauth2:" + " https://www.googleapis.com/auth/userinfo.email";
                // getToken makes a blocking network call and so must run in doInBackground; an
                // empty emails array throws here and is caught below, giving null.
                token = GoogleAuthUtil.getToken(BaseApplication.getInstance(), emails[0], scope);
                qqReturnEntity.setAccess_token(token);
                onQQLoginSuccess(qqReturnEntity, (Activity) getView());
                return token;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
