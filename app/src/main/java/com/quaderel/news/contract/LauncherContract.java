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
     * The launcher view side: it starts the main screen or a target page and reads the action,
     * parameters and url from the launch intent.
     */
    interface LauncherView extends MvpPresenter<LauncherPresenter> {
        void startMain(Context context);
        void start();
        void startPage(Context context, String url);
        void setupWindow(Window window);
        boolean isIntentValid(Intent intent, String key);
        boolean hasIntentParam(Intent intent, String key);
        String getIntentAction(Intent intent);
        String getIntentParam(Intent intent, String key);
        String getIntentUrl(Intent intent);
        void showLauncher(Context context); //显示 欢迎 启动页
    }

    /**
     * The presenter side of the launcher contract.
     */
    interface LauncherPresenter extends MvpView {
        void setupMainThread();
    }
}
