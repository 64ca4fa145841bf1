/*
 * Top of the Application chain. It wraps the inherited attachBaseContext and onCreate in NBS
 * instrumentation begin and end markers and, in processes that pass shouldInitialize, starts
 * Crashlytics through Fabric and initialises Twitter Kit. The early-return path still closes the
 * create marker, so every begin call has a matching end.
 */
package com.quaderel.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.util.CommonUtils;
import com.crashlytics.android.Crashlytics;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

/**
 * Main Application for the app
 */
@NBSInstrumented
public class DexApplication extends AppApplication {

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        if (!com.quaderel.news.util.CommonUtils.shouldInitialize(this)) {
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }
        // Runs after super.onCreate, so the base classes' setup is already done; initExtraServices
        // has an empty body.
        initSdks();
        initExtraServices();
        NBSAppInstrumentation.applicationCreateEndIns();
    }


    private void initSdks() {
        // Create the config
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        Fabric.with(this, new Crashlytics());

        // Fills pendingPushUrl only if it is still empty, so it holds a value before it is passed
        // to Crashlytics below.
        if (TextUtils.isEmpty(AppConfig.pendingPushUrl)) {
            AppConfig.pendingPushUrl = CommonUtils.getPendingPushUrl(this);
        }

        Crashlytics.a(AppConfig.pendingPushUrl);

        // Twitter debug mode is off, while its logger is set to the Log.DEBUG level.
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build();
        Twitter.initialize(twitterConfig);
    }

    public void initExtraServices() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
}
