/*
 * Backs the user centre side menu. Most methods start a screen built from a scheme class through
 * start, which skips a null activity or intent. Entries that need an account check sign-in first,
 * either with checkLoginState, which opens login for a fixed set of link types, or with
 * CommonUtils directly. refreshUserInfo redraws the view from the stored user and stored
 * notification count, and openLogout refreshes that count from the server.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.NotifyEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.activity.CoinsWalletActivity;
import com.quaderel.news.user.contract.UserCenterContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.scheme.FavouritesScheme;
import com.alnodor.news.core.scheme.FeedbackScheme;
import com.alnodor.news.core.scheme.InviteCodeScheme;
import com.alnodor.news.core.scheme.LoginScheme;
import com.alnodor.news.core.scheme.NotifySchemer;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.alnodor.news.core.scheme.SettingSchemer;
import com.android.volley2.error.VolleyError;

/**
 * Presenter of the side menu (RightSlidingMenuFragment). Each method does what the menu entry
 * that calls it opens: the fragment calls initUserCenter for feedback, openMoneyTask for settings,
 * openFavourite for login, openFeedback for notifications, openMessage for bookmarks, openLogin
 * for the coins wallet, openSOC for sharing with friends, openSubscribe for the language,
 * refreshUserInfo on every resume and openLogout on a resume with network.
 */
public class UserMenuPresenter extends BasePresenter<UserCenterContract.View2> implements UserCenterContract.Presenter {
    /**
     * Built with the presenter's tag, so its requests share the view's request tag.
     */
    private final BaseHttpModel httpClient;

    public UserMenuPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    /** Feedback entry. */
    @Override
    public void initUserCenter(Activity activity) {
        start(activity, new FeedbackScheme().toIntent(activity));
    }

    /**
     * Module links that need an account: true (and the login screen opens) when the user is
     * signed out and the link is one of them.
     */
    @Override
    public boolean checkLoginState(Activity activity, String url) {
        // A signed-in user, or no link at all, means there is nothing to check.
        if (CommonUtils.isLoggedIn(activity) || url == null) {
            return false;
        }
        String type = url.replaceFirst("^\\w+:///?", "");
        // The checks use startsWith, so a type such as "replyme?page=2" also counts.
        if (type.startsWith("mycollection") || type.startsWith("myreply") || type.startsWith("atme")
                || type.startsWith("praiseme") || type.startsWith("replyme")) {
            // Login is opened here, so a caller that gets true must not open its own screen.
            start(activity, new LoginScheme.Builder().build().toIntent(activity));
            return true;
        }
        return false;
    }

    /** Shows the stored user (or the sign-in prompt) and the menu's sections and badges. */
    @Override
    public void refreshUserInfo() {
        // With no view attached nothing is read or drawn.
        if (!isViewAttached()) {
            return;
        }
        // The application context is used, so this needs no activity.
        Context context = BaseApplication.getInstance();
        UserEntity user = CommonUtils.getCurrentUser(context);
        if (CommonUtils.isEntityValid(user)) {
            getView().showUserLogin(user);
        } else {
            getView().showUserNotLogin();
        }
        getView().setLocalLanguage();
        getView().setHeadImgBkg();
        getView().setSOCLayout();
        getView().setMoneyLayout();
        getView().setMoneyTaskLayout();
        // The stored count shows only when signed in; otherwise the badge is 0, so a signed-out
        // user never sees a leftover count.
        getView().showRed(CommonUtils.isLoggedIn(context) ? MmkvPrefs.getNotifyCount(context) : 0);
        getView().showMainMark();
    }

    /** Task entry. */
    @Override
    public void openSettings(Activity activity) {
        // The same settings screen as openMoneyTask.
        start(activity, new SettingSchemer().buildIntent(activity));
    }

    /** Money entry: the coins wallet. */
    @Override
    public void openCoinsCenter(Activity activity) {
        // Delegates fully, including its sign-in check.
        openLogin(activity);
    }

    /** Settings entry. */
    @Override
    public void openMoneyTask(Activity activity) {
        // The same settings screen as openSettings.
        start(activity, new SettingSchemer().buildIntent(activity));
    }

    /** Share with friends: signed out, the coins login dialog asks first. */
    @Override
    public void openSOC(Activity activity) {
        // A signed-out user with a view attached gets the login dialog; with no view attached, the
        // code goes on to sharing.
        if (!CommonUtils.isLoggedIn(activity) && isViewAttached()) {
            getView().showLoginDialog();
            return;
        }
        CommonUtils.shareInvite(activity);
    }

    /** Login entry. */
    @Override
    public void openFavourite(Activity activity) {
        start(activity, new LoginScheme.Builder().build().toIntent(activity));
    }

    /** Notifications entry. */
    @Override
    public void openFeedback(Activity activity) {
        // checkLoginState opens login itself and returns true when signed out, so the notification
        // screen opens only for a signed-in user.
        if (!checkLoginState(activity, "allcricket://replyme")) {
            start(activity, new NotifySchemer.Builder().build().buildIntent(activity));
        }
    }

    /** Invite code entry. */
    @Override
    public void openInvite(Activity activity) {
        start(activity, new InviteCodeScheme.Builder().build().toIntent(activity));
    }

    /** Bookmarks entry. */
    @Override
    public void openMessage(Activity activity) {
        // As in openFeedback, the bookmarks screen opens only when checkLoginState found the user
        // signed in.
        if (!checkLoginState(activity, "allcricket://mycollection")) {
            start(activity, new FavouritesScheme().toIntent(activity));
        }
    }

    /** The user block: the signed-in user's personal centre. */
    @Override
    public void openProfile(Activity activity) {
        UserEntity user = CommonUtils.getCurrentUser(activity);
        // With no stored user, nothing opens.
        if (user == null) {
            return;
        }
        // The id, user name and avatar are passed in the intent to the personal screen.
        start(activity, new PersonalInfoScheme.Builder().setId(user.getId()).setUsername(user.getUsername())
                .setAvatar(user.getAvatar()).build().toIntent(activity));
    }

    /** Language entry: the language list of the common screens. */
    @Override
    public void openSubscribe(Activity activity) {
        // The intent is built from a class name; resolveActivity returns null if no such activity
        // is installed in the package, and start then skips it.
        Intent intent = new Intent().setClassName(activity, "com.quaderel.news.common.activity.SwitchLanguageActivity");
        start(activity, intent.resolveActivity(activity.getPackageManager()) != null ? intent : null);
    }

    /** Coins wallet entry; signed out it asks to sign in first. */
    @Override
    public void openLogin(Activity activity) {
        // A signed-out user is sent to login, and the wallet is not opened afterwards.
        if (!CommonUtils.isLoggedIn(activity)) {
            CommonUtils.startLogin(activity);
            return;
        }
        start(activity, new Intent(activity, CoinsWalletActivity.class));
    }

    /** Refreshes the notification count from the server and shows it. */
    @Override
    public void openLogout(Activity activity) {
        // Signed out, no request is sent and the stored count stays as it is.
        if (!CommonUtils.isLoggedIn(activity)) {
            return;
        }
        httpClient.httpGet(ApiUrls.apiHost + "/users/notify", NotifyEntity.class, new NotifyCountListener());
    }

    /**
     * Every launch goes through here, so a null activity or a null intent from a builder opens
     * nothing.
     */
    private void start(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
    }

    private class NotifyCountListener implements HttpCallbacks.ResponseListener<NotifyEntity> {
        @Override
        public void onResponse(NotifyEntity response) {
            if (response == null) {
                return;
            }
            // Follow and message are numbers already; mention, quote and up are strings parsed
            // leniently. For example, follow 2, mention "3", quote null, message 1 and up "x" give
            // 2+3+0+1+0 = 6.
            int count = response.getFollow() + toInt(response.getMention()) + toInt(response.getQuote())
                    + response.getMessage() + toInt(response.getUp());
            // The count is stored even if the view has detached, so the next refreshUserInfo shows
            // it.
            MmkvPrefs.setNotifyCount(BaseApplication.getInstance(), count);
            if (isViewAttached()) {
                getView().showRed(count);
                getView().showMainMark();
            }
        }

        /**
         * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
         * each of those counts as 0.
         */
        private int toInt(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Errors, cached and not-modified answers are ignored, leaving the stored count and badge
         * as they were.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onCache(NotifyEntity response) {
        }

        @Override
        public void onNotModify() {
        }
    }
}
