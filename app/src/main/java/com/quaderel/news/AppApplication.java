/*
 * Application layer that, in the main initialising process, starts the NBS agent, registers
 * content observers on the app's ContentProvider URIs, and initialises Facebook, Firebase and
 * AppsFlyer. Every observer delivers onChange on one shared Handler and debounces: it cancels any
 * pending copy of its Runnable and reposts it 20 ms later, so a burst of notifications causes one
 * reload. The Runnables refresh static state in AppConfig or ReadNewsIdHelper from
 * AppDatabaseHelper, start AppJobService jobs, or post EventBus events. releaseResources, called
 * from onTerminate, unregisters the match and read-news observers.
 */
package com.quaderel.news;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppContentProvider;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.alnodor.news.core.event.DelayHolder;
import com.alnodor.news.core.event.TimeMillisHolder;
import com.alnodor.news.core.event.TimestampHolder;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.networkbench.agent.impl.NBSAppAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Extends BaseApplication, so BaseApplication.onCreate runs first and both apply the same
 * shouldInitialize gate; it also listens to its own activity lifecycle, with every callback left
 * empty.
 */
public class AppApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    private EmojiChangeObserver emojiChangeObserver;
    private MatchInsertObserver matchInsertObserver;
    private MatchDeleteObserver matchDeleteObserver;
    private EmojiPackagesInfoObserver emojiPackagesObserver;
    private EmojiInfoDoneObserver emojiInfoDoneObserver;
    private EmojiInfoDeleteObserver emojiInfoDeleteObserver;
    private NewsIdsObserver newsIdsObserver;

    /**
     * Each is a single reused instance, so handler.removeCallbacks can find and cancel a
     * still-pending post of the same object before it is reposted.
     */
    private MatchInsertRunnable matchInsertRunnable = new MatchInsertRunnable();
    private MatchDeleteRunnable matchDeleteRunnable = new MatchDeleteRunnable();
    private NewsIdsRunnable newsIdsRunnable = new NewsIdsRunnable();

    /**
     * Built while the application object is constructed, so it binds to that thread's Looper;
     * every observer and debounced Runnable in this class runs through it.
     */
    private Handler handler = new Handler();

    private Runnable emojiPackagesRunnable = new Runnable() {
        @Override
        public void run() {
            AppJobService.startEmojiPackagesUpdate(AppApplication.this);
        }
    };

    private Runnable emojiInfoDoneRunnable = new Runnable() {
        @Override
        public void run() {
            AppJobService.startEmojiInfoUpdate(AppApplication.this);
            EventBus.getDefault().post(new EmojiManager.EmojiState());
        }
    };

    private Runnable emojiInfoDeleteRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Reloads the current user from the database into the static AppConfig.currentUser, which
     * other code reads without a query.
     */
    private Runnable emojiChangeRunnable = new Runnable() {
        @Override
        public void run() {
            AppConfig.currentUser = AppDatabaseHelper.getCurrentUser(AppApplication.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // When CommonUtils.shouldInitialize rejects this process, the NBS agent, the lifecycle
        // callbacks and everything in registerObservers are skipped, which leaves the observer
        // fields null.
        if (!com.quaderel.news.util.CommonUtils.shouldInitialize(this)) {
            return;
        }

        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(false).enableLogging(BaseApplication.isDebug).start(getApplicationContext());

        registerActivityLifecycleCallbacks(this);

        registerObservers();
    }

    /**
     * Builds a listener whose map callback copies every entry into a JSON object, stores that JSON
     * through MmkvPrefs.setNewAppsflyerData and starts a report job; the listener is handed to the
     * AppsFlyer library together with a key and this application, and the library's debug flag
     * then follows BaseApplication.isDebug.
     */
    private void initAppsFlyer() {

        com.appsflyer.f conversionDataListener = new com.appsflyer.f() {
            @Override
            public void b(Map<String, String> map) {

            }

            @Override
            public void a(Map<String, String> map) {
                // Each attribute is logged and copied, so the whole map can be saved as one JSON
                // string; an empty map saves {}.
                JSONObject jsonObject = new JSONObject();
                for (String attrName : map.keySet()) {
                    Logger.error("AppsFlyerTest", "attribute: " + attrName + " = " + map.get(attrName));
                    jsonObject.put(attrName, map.get(attrName));
                }
                Logger.error("AppApplication", "AppsFlyer:" + jsonObject.toString());

                MmkvPrefs.setNewAppsflyerData(BaseApplication.getInstance(), jsonObject.toString());

                // Starts the report only after the save, so the new attribution JSON is already in
                // MmkvPrefs when the job is started.
                AppJobService.startReport(AppApplication.this, "", "");
            }

            @Override
            public void a(String error) {
                Logger.error("AppApplication", "failed:" + error);
            }

            @Override
            public void b(String error) {

            }
        };
        com.appsflyer.h.c().a("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);

        //debug mode
        com.appsflyer.h.c().a(BaseApplication.isDebug);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        releaseResources();
    }

    /**
     * Unregisters the match insert, match delete and read news id observers; the null checks cover
     * a process where onCreate returned before registerObservers created them.
     */
    @Override
    public void releaseResources() {
        if (matchInsertObserver != null) {
            getContentResolver().unregisterContentObserver(matchInsertObserver);
        }

        if (matchDeleteObserver != null) {
            getContentResolver().unregisterContentObserver(matchDeleteObserver);
        }

        if (newsIdsObserver != null) {
            getContentResolver().unregisterContentObserver(newsIdsObserver);
        }
    }

    /**
     * Runs from onCreate after BaseApplication.onCreate. It registers every observer, seeds
     * AppConfig.favorites, and then initialises Facebook, Firebase and AppsFlyer. Firebase is
     * touched only once MmkvPrefs reports the uuid as checked.
     */
    private void registerObservers() {

        emojiChangeObserver = new EmojiChangeObserver();
        // One observer watches both user URIs, so a change to either one goes through the same
        // debounced reload; with notifyForDescendants false, a change on a child path such as one
        // with an appended id is not delivered.
        getContentResolver().registerContentObserver(AppContentProvider.UserUris.CONTENT_URI, false, emojiChangeObserver);
        getContentResolver().registerContentObserver(AppContentProvider.UserUris.UPDATE_URI, false, emojiChangeObserver);

        newsIdsObserver = new NewsIdsObserver();
        getContentResolver().registerContentObserver(AppContentProvider.NewsIdsUris.CONTENT_URI, false, newsIdsObserver);

        matchInsertObserver = new MatchInsertObserver();
        // notifyForDescendants true lets a notification on a child URI such as INSERT_URI/42
        // arrive too, and the observer reads 42 from its last segment as the match id.
        getContentResolver().registerContentObserver(AppContentProvider.MatchFavouriteUris.INSERT_URI, true, matchInsertObserver);
        matchDeleteObserver = new MatchDeleteObserver();
        getContentResolver().registerContentObserver(AppContentProvider.MatchFavouriteUris.DELETE_URI, true, matchDeleteObserver);

        // Seeds the favorites cache once at start; after that, MatchInsertRunnable and
        // MatchDeleteRunnable reload it after each change.
        AppConfig.favorites = AppDatabaseHelper.getFavorites(this);

        emojiPackagesObserver = new EmojiPackagesInfoObserver();
        getContentResolver().registerContentObserver(AppContentProvider.EmojiPackageInfoUris.CONTENT_URI, true, emojiPackagesObserver);

        emojiInfoDoneObserver = new EmojiInfoDoneObserver();
        getContentResolver().registerContentObserver(AppContentProvider.EmojiPackageInfoUris.RETRY_UPDATE_URI, true, emojiInfoDoneObserver);

        emojiInfoDeleteObserver = new EmojiInfoDeleteObserver();
        getContentResolver().registerContentObserver(AppContentProvider.EmojiInfoUris.DELETE_URI, true, emojiInfoDeleteObserver);

        CommonUtils.onAppCreate(this);

        //facebook analytics
        com.facebook.f.a(this);
        AppEventsLogger.a(this);

        // Until MmkvPrefs reports the uuid as checked, no Firebase user properties are set here.
        if (MmkvPrefs.isUuidChecked(this)) {
            //firebase analytics
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setUserProperty("af_uuid", CommonUtils.getUuid(this));
                firebaseAnalytics.setUserProperty("af_package", getPackageName());
                firebaseAnalytics.setUserProperty("af_version_name", AppConfig.appVersion);
                firebaseAnalytics.setUserProperty("af_version_code", String.valueOf(AppConfig.maxRetryCount));
            }
        }
        initAppsFlyer();
    }

    /**
     * Passing the shared handler to the ContentObserver constructor makes onChange run on that
     * handler's thread rather than a binder thread.
     */
    private class EmojiChangeObserver extends ContentObserver {

        private EmojiChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.error("AppApplication", "onChange");

            // This is the debounce. For notifications at 0, 10 and 25 ms, the post at 0 is
            // cancelled at 10, that one is cancelled at 25, and the reload runs once at 45 ms.
            handler.removeCallbacks(emojiChangeRunnable);
            handler.postDelayed(emojiChangeRunnable, 20);
        }
    }


    /**
     * Uses the same 20 ms debounce, so the emoji package update job starts once per burst of
     * changes.
     */
    private class EmojiPackagesInfoObserver extends ContentObserver {

        private EmojiPackagesInfoObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.error("AppApplication", "EmojiPackagesInfoObserver onChange");

            handler.removeCallbacks(emojiPackagesRunnable);
            handler.postDelayed(emojiPackagesRunnable, 20);
        }
    }

    /**
     * Listens on the retry-update URI; after a burst settles, its Runnable starts the emoji info
     * update job and notifies EventBus subscribers with an EmojiState.
     */
    private class EmojiInfoDoneObserver extends ContentObserver {

        private EmojiInfoDoneObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.error("AppApplication", "EmojiInfoDoneObserver onChange");

            handler.removeCallbacks(emojiInfoDoneRunnable);
            handler.postDelayed(emojiInfoDoneRunnable, 20);
        }
    }


    private class EmojiInfoDeleteObserver extends ContentObserver {

        private EmojiInfoDeleteObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.error("AppApplication", "EmojiInfoDeleteObserver onChange");

            handler.removeCallbacks(emojiInfoDeleteRunnable);
            handler.postDelayed(emojiInfoDeleteRunnable, 20);
        }
    }


    /**
     * Holds the id from the latest insert notification. Because the debounce cancels earlier
     * posts, only the last id in a burst reaches run, and 0 stands for an id that could not be
     * read.
     */
    private class MatchInsertRunnable implements Runnable {
        private long matchId;

        public void setMatchId(long matchId) {
            this.matchId = matchId;
        }

        @Override
        public void run() {
            // Favorites are reloaded before the events are posted, so any subscriber that reads
            // AppConfig.favorites while handling DelayHolder or TimeMillisHolder sees the new
            // list.
            AppConfig.favorites = AppDatabaseHelper.getFavorites(AppApplication.this);
            EventBus.getDefault().post(new DelayHolder(matchId));
            EventBus.getDefault().post(new TimeMillisHolder(matchId));
            Logger.error("AppApplication", "MatchInsertRunnable:" + matchId);
        }
    }

    /**
     * Mirrors MatchInsertRunnable for deletions, posting a TimestampHolder instead of a
     * DelayHolder alongside the TimeMillisHolder.
     */
    private class MatchDeleteRunnable implements Runnable {
        private long matchId;

        public void setMatchId(long matchId) {
            this.matchId = matchId;
        }

        @Override
        public void run() {
            AppConfig.favorites = AppDatabaseHelper.getFavorites(AppApplication.this);
            EventBus.getDefault().post(new TimestampHolder(matchId));
            EventBus.getDefault().post(new TimeMillisHolder(matchId));
            Logger.error("AppApplication", "MatchDeleteRunnable:" + matchId);
        }
    }


    /**
     * Replaces the read news ids held by the ReadNewsIdHelper singleton with the list freshly read
     * from the database.
     */
    private class NewsIdsRunnable implements Runnable {

        @Override
        public void run() {
            List<Integer> ids = AppDatabaseHelper.getReadNewsIds(AppApplication.this);
            ReadNewsIdHelper.getInstance().setReadNewsIds(ids);
        }
    }

    private class MatchInsertObserver extends ContentObserver {

        private MatchInsertObserver() {
            super(handler);
        }

        /**
         * Overrides the two-argument onChange so the changed URI is at hand for extracting a match
         * id.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Logger.error("AppApplication", "match_insert_favourite_onChange");

            // ContentUris.parseId reads the last path segment as a long. For example, .../42 gives
            // 42; a null uri or a segment like abc, which throws and is caught, leaves 0.
            long matchId = 0;
            if (uri != null) {
                try {
                    matchId = ContentUris.parseId(uri);
                } catch (Exception e) {
                    matchId = 0;
                }
            }
            // Clamps negative parse results to 0, so the Runnable only ever sees 0 or a positive
            // id.
            matchInsertRunnable.setMatchId(matchId <= 0 ? 0 : matchId);
            handler.removeCallbacks(matchInsertRunnable);
            handler.postDelayed(matchInsertRunnable, 20);
        }
    }

    /**
     * Extracts and clamps the id the same way as MatchInsertObserver and feeds
     * MatchDeleteRunnable; a parse failure here also prints its stack trace.
     */
    private class MatchDeleteObserver extends ContentObserver {

        private MatchDeleteObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Logger.error("AppApplication", "match_delete_favourite_onChange");
            long matchId = 0;
            if (uri != null) {
                try {
                    matchId = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    matchId = 0;
                }
            }
            matchDeleteRunnable.setMatchId(matchId <= 0 ? 0 : matchId);

            handler.removeCallbacks(matchDeleteRunnable);
            handler.postDelayed(matchDeleteRunnable, 20);

        }
    }

    /**
     * Overrides the one-argument onChange because only the fact of a change matters; each burst
     * reloads the read ids once.
     */
    private class NewsIdsObserver extends ContentObserver {

        private NewsIdsObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.error("AppApplication", "NewsIdsContentObserver");

            handler.removeCallbacks(newsIdsRunnable);
            handler.postDelayed(newsIdsRunnable, 20);
        }
    }

}
