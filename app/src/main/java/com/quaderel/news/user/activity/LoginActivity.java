/*
 * Gathers the sign-in buttons and hands each tap to the presenter, which runs the chosen method
 * and reports back through the View2 callbacks. Activity results are forwarded to the presenter
 * together with the shared FacebookLoginHelper, so a sign-in that returns through another screen
 * can finish here. The screen listens on the EventBus for VisibilityHolder and closes when it
 * reports visible, so every sign-in path ends it.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.contract.ThirdPartyLoginContract;
import com.quaderel.news.user.presenter.SocialLoginPresenter;
import com.quaderel.news.util.FacebookLoginHelper;
import com.quaderel.news.view.ProgressDialog;
import com.alnodor.news.core.event.VisibilityHolder;

import de.greenrobot.event.EventBus;

/**
 * The sign-in screen (af://login): email sign-in and registration open their own screens, the
 * Twitter, Facebook and Google buttons run the social sign-in. It closes once somebody is
 * signed in.
 */
public class LoginActivity extends LeftRightActivity<ThirdPartyLoginContract.View2, ThirdPartyLoginContract.Presenter>
        implements ThirdPartyLoginContract.View2, View.OnClickListener {
    /**
     * One helper for the life of the screen, kept across the round trip to another activity and
     * back.
     */
    private final FacebookLoginHelper mFacebookLoginHelper = new FacebookLoginHelper();
    private ProgressDialog mProgressDialog;

    @Override
    public ThirdPartyLoginContract.Presenter createMvpPresenter() {
        return new SocialLoginPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        TitleBars.setup(this, R.string.user_login);
        findViewById(R.id.user_login_email).setOnClickListener(this);
        findViewById(R.id.user_login_register).setOnClickListener(this);
        findViewById(R.id.user_login_twitter).setOnClickListener(this);
        findViewById(R.id.user_login_facebook).setOnClickListener(this);
        findViewById(R.id.user_login_google).setOnClickListener(this);
        // Registered for the whole life of the screen so that a sign-in elsewhere still closes it;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismissed before the window goes away, because a dialog still showing at that point
        // would leak its window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to exactly one presenter call; any other id does nothing.
        int id = v.getId();
        if (id == R.id.user_login_email) {
            getMvpPresenter().startFacebookLogin(this);
        } else if (id == R.id.user_login_register) {
            getMvpPresenter().initSdk(this);
        } else if (id == R.id.user_login_twitter) {
            getMvpPresenter().startQQLogin(this);
        } else if (id == R.id.user_login_facebook) {
            getMvpPresenter().startWeChatLogin(this);
        } else if (id == R.id.user_login_google) {
            getMvpPresenter().startSinaLogin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which uses the request code to decide what to do
        // with it.
        getMvpPresenter().onLoginActivityResult(mFacebookLoginHelper, requestCode, resultCode, data, this);
    }

    /** Posted when somebody signs in, here or on the email and register screens. */
    public void onEventMainThread(VisibilityHolder holder) {
        if (holder.visible) {
            finish();
        }
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // The dialog is created once and is not shown twice when several steps ask for it.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Facebook's own sign-in screen is not part of this app: the attempt ends unsigned. */
    @Override
    public void faceBookLogin() {
        dismissProgress();
        showMessageToast(R.string.socail_login_fail);
    }

    /**
     * Lets the presenter close the screen.
     */
    @Override
    public void finishActivity() {
        finish();
    }
}
