package com.quaderel.news.contract;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * 首页启动页面
 */

public interface LauncherContract {

    /**
     * The launcher's presenter side: it reads the launch intent safely and runs the start-up
     * steps (status bar, user agent, shortcut, warm-up services, channel).
     */
    interface LauncherView extends MvpPresenter<LauncherPresenter> {
        String getStringExtra(Intent intent, String key);
        String getDataString(Intent intent);
        boolean getBooleanExtra(Intent intent, String key);
        boolean hasExtra(Intent intent, String key);
        String getMessageType(Intent intent);
        void initUserAgent(Context context);
        void createShortcut();
        void setupStatusBar(Window window);
        void initServices(Context context);
        void saveChannel(Context context, String c);
    }

    /**
     * The launcher's view side: it opens the main thread of screens once the channel is saved.
     */
    interface LauncherPresenter extends MvpView {
        void setupMainThread();
    }
}
