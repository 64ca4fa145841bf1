/*
 * Writes a parcelled news list to the local database off the main thread. Callers send an intent
 * with ACTION_NEWS, the list under EXTRA_NEWS and an optional EXTRA_NEWS_DELETE_SWITCHER flag.
 * IntentService handles these intents one at a time on its worker thread, so two saves from this
 * service never run together.
 */
package com.quaderel.news.service;

import android.app.IntentService;
import android.content.Intent;

import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.gson.NewsListGsonModel;

public class DatabaseService extends IntentService {

    public DatabaseService() {
        super("DatabaseService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_NEWS.equals(action)) {
            // A missing flag defaults to false and is passed to saveNewsList as its delete
            // argument.
            boolean isDelete = intent.getBooleanExtra(EXTRA_NEWS_DELETE_SWITCHER, false);
            NewsListGsonModel gsonModel = intent.getParcelableExtra(EXTRA_NEWS);
            saveNews(gsonModel, isDelete);
        }
    }

    final public static String ACTION_NEWS = "com.quaderel.news.service.action.news";
    final public static String EXTRA_NEWS = "com.quaderel.news.service.extra.news";
    final public static String EXTRA_NEWS_DELETE_SWITCHER = "com.quaderel.news.service.extra.news_delete";

    private void saveNews(NewsListGsonModel gsonModel, boolean isNeedDelete) {
        AppDatabaseHelper.saveNewsList(this, gsonModel, isNeedDelete);
    }

}
