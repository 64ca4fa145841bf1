/*
 * Base Application that prepares the process. In attachBaseContext it installs MultiDex; below
 * Lollipop, it first launches a PredexScheme activity and blocks until the dexoptdone counter in
 * the af_install preferences reaches 8. In onCreate it initialises crash handling, MMKV, Volley,
 * the image loader, logging and app config. Both steps are skipped when
 * CommonUtils.shouldInitialize rejects the process, though attachBaseContext still sets instance.
 * It also keeps a lazily resolved static locale, a reused custom-view toast and an atomic dex-opt
 * status.
 */
package com.quaderel.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.ActivityTracker;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.scheme.PredexScheme;
import com.android.volley2.b.l;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.tencent.mmkv.MMKV;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseApplication extends Application {
    public static boolean isDebug;
    /**
     * Copied once at class initialisation, when isDebug still has its default false; later
     * assignments to isDebug do not change it.
     */
    public static boolean debugMode = isDebug;

    public static Intent launchIntent;

    private Toast toast;

    private static BaseApplication instance;

    private static Locale locale;

    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Atomic, so the status can be set and read from different threads without locking.
     */
    private static AtomicInteger dexOptStatus = new AtomicInteger(0);

    public static int getDexOptStatus() {
        return dexOptStatus.get();
    }

    public static void setDexOptStatus(int status) {
        dexOptStatus.set(status);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses repeat this same check in their own onCreate, so a rejected process skips
        // setup at every level.
        if (!CommonUtils.shouldInitialize(this)) {
            return;
        }

        instance = this;

        CrashHandler.getInstance().init(this);

        // MMKV must be initialised before MmkvPrefs is read further down; initialize returns the
        // root directory it stores data in.
        String rootDir = MMKV.initialize(this);
        Log.i("BaseApplication", "mmkv root: " + rootDir);
        // notification
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        VolleyHelper.getInstance().init(this);
        ImageLoader2.getInstance().init();
        initServices();
        setLogLevel(BaseApplication.isDebug);
        AppConfig.notificationsEnabled = MmkvPrefs.isDnsDomainSwitch(this);
        CommonUtils.applyConfig(this);
    }


    @Override
    public void onTerminate() {
        releaseResources();
        super.onTerminate();
    }

    /**
     * Reuses one Toast built from view_toast, rebuilding it only when it or its view is missing. A
     * null message, or one whose toString is empty, is ignored, and any other object is shown
     * through toString.
     */
    public void showToast(Object msg, final int duration) {
        if (msg == null || TextUtils.isEmpty(msg.toString())) return;
        if (toast == null || toast.getView() == null) {
            toast = new Toast(getApplicationContext());
            toast.setView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toast, null));
        }
        TextView textView = (TextView) toast.getView().findViewById(R.id.toast_text);
        textView.setText(msg.toString());
        toast.setDuration(duration);
        toast.show();
    }

    public void clearCaches() {
        EmojiManager.release();
        ImageLoader2.getInstance().clearCache(this);
    }

    /**
     * Resolved on first use and cached: from Android N on, the first entry of the default
     * LocaleList, before that Locale.getDefault(). setLocale overrides it, and setting null makes
     * the next call resolve it again.
     */
    public static Locale getLocale() {
        if (locale == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    public static void setLocale(Locale locale) {
        BaseApplication.locale = locale;
    }

    public void releaseResources() {
        VolleyHelper.getInstance().stop();
    }

    private void initServices() {

        AppConfig.notificationsEnabled = MmkvPrefs.isDnsDomainSwitch(this);

        CommonUtils.applyConfig(this);

        if (!MmkvPrefs.isMmkvInit(this)) {
            AppJobService.startMmkvInit(this);
        }

        try {
            // Forces AsyncTask's class to load and initialise at this point; any failure is
            // ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        } // Ignored

        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());
    }

    /**
     * Fills AppConfig.pendingPushUrl only while it is empty, so a value already set is kept.
     */
    public static void initChannel() {
        if (TextUtils.isEmpty(AppConfig.pendingPushUrl)) {
            AppConfig.pendingPushUrl = CommonUtils.getPendingPushUrl(BaseApplication.getInstance());
        }
    }

    private void setLogLevel(boolean isDebug) {
        Logger.setLogLevel(isDebug ? 5 : -1);
        l.a(isDebug);
    }

    public static long attachTime;

    /**
     * instance is set before the shouldInitialize check, so getInstance returns this object even
     * in processes that skip the rest.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        if (!CommonUtils.shouldInitialize(this)) {
            return;
        }
        attachTime = System.currentTimeMillis();
        Logger.error("BaseApplication", "-==time attach:" + attachTime);
        // Below Lollipop with fewer than 8 recorded completions, for example a count of 3 on API
        // 19, the app waits before MultiDex.install; otherwise it installs at once. Both branches
        // log how long they took.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && getDexOptDoneCount(base) < 8) {
            com.quaderel.news.util.Logger.info("BaseApplication", "step 1");
            long t1 = System.currentTimeMillis();
            waitForDexOpt(base);
            MultiDex.install(BaseApplication.this);
            com.quaderel.news.util.Logger.info("BaseApplication", "dextime1:" + (System.currentTimeMillis() - t1));
        } else {
            com.quaderel.news.util.Logger.info("BaseApplication", "step 2");
            long t1 = System.currentTimeMillis();
            MultiDex.install(BaseApplication.this);
            com.quaderel.news.util.Logger.info("BaseApplication", "dextime2:" + (System.currentTimeMillis() - t1));
        }
    }

    /**
     * Launches the PredexScheme activity in a new task, which starting from a non-activity context
     * requires, then polls once a second. It returns only when the counter reaches 8; an interrupt
     * is printed and polling goes on.
     */
    public void waitForDexOpt(Context base) {
        Intent intent = new PredexScheme().toIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Block until the dex optimization has been reported as done.
        while (getDexOptDoneCount(base) < 8) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when dexoptdone is absent; MODE_MULTI_PROCESS makes this read pick up a value
     * written by another process.
     */
    public int getDexOptDoneCount(Context base) {
        int dexOptDoneCount = 0;
        SharedPreferences preference = base.getSharedPreferences("af_install", base.MODE_MULTI_PROCESS);
        dexOptDoneCount = preference.getInt("dexoptdone", 0);
        return dexOptDoneCount;
    }
}
