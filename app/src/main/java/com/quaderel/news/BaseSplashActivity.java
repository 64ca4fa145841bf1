/*
 * Entry activity that runs the start-up steps once in onCreate and waits for the presenter to call
 * back through LauncherContract.LauncherPresenter. That callback, setupMainThread, opens the main
 * screen first and then any screen named by the launch intent's message type, so the message
 * screen sits above the main screen. The splash then finishes, and Back from either screen never
 * returns to it.
 */
package com.quaderel.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnodor.news.core.scheme.MainSchemer;
import com.quaderel.news.contract.LauncherContract;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.presenter.SplashPresenter;
import com.quaderel.news.util.CommonUtils;

/**
 * The launcher: runs the start-up steps through SplashPresenter, then opens the main screen and,
 * when it was launched with an allcricket:// link, the screen that link names.
 */
public class BaseSplashActivity extends Activity implements LauncherContract.LauncherPresenter {

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag joins the class name and this instance's hash code, so each splash instance gets
        // its own presenter tag.
        presenter = new SplashPresenter(getClass().getSimpleName() + hashCode());
        // The view is attached before the start-up calls, so any toast or setupMainThread callback
        // they trigger has a view to reach.
        presenter.attachView(this);
        presenter.setupStatusBar(getWindow());
        presenter.initUserAgent(this);
        presenter.createShortcut();
        presenter.initServices(this);
        presenter.saveChannel(this, CommonUtils.getUuid(this));
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops later presenter callbacks from reaching a
        // destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setupMainThread() {
        // The main screen is started before the message screen, so the message screen lands on top
        // and Back from it leads to the main screen.
        Intent main = new MainSchemer.Builder().build().buildIntent(this);
        if (main != null) {
            startActivity(main);
        }
        String messageType = presenter.getMessageType(getIntent());
        // With no message type, for example a plain launcher tap, only the main screen opens.
        if (!TextUtils.isEmpty(messageType)) {
            Intent target = SchemeDispatcher.dealScheme(this, messageType,
                    presenter.getStringExtra(getIntent(), "msg_title"), true);
            if (target != null) {
                startActivity(target);
            }
        }
        // Finishing here takes the splash off the back stack whether or not either screen could be
        // started.
        finish();
    }

    @Override
    public void showMessageToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
