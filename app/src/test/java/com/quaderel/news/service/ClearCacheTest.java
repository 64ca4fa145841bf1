/*
 * Seeds the app with a file in its files directory and one stored news article, then calls
 * AppService.clearCache2. It checks that the file is deleted, the stored news is emptied and a
 * ClearCacheEvent is posted on the default EventBus. The Cleared subscriber is registered around
 * each test, so the flag reflects only this run.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/** Clearing the cache from the settings: files, stored news and the announcement. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {
    private Application app;
    private final Cleared cleared = new Cleared();

    /** Collects the announcement AppService posts when the cache is cleared. */
    public static class Cleared {
        /**
         * Marked volatile because the event can be delivered on another thread while the test
         * thread polls the flag.
         */
        volatile boolean announced;

        public void onEvent(AppService.ClearCacheEvent event) {
            announced = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(cleared);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(cleared);
    }

    @Test
    public void clearCacheEmptiesFilesAndStoredNews() throws Exception {
        File cached = new File(app.getFilesDir(), "cached.txt");
        // createNewFile returns false when the file already exists, so this also catches a file
        // left over from an earlier run.
        assertTrue(cached.createNewFile());
        NewsListGsonModel list = new NewsListGsonModel();
        list.articles = new ArrayList<>();
        NewsGsonModel news = new NewsGsonModel();
        news.id = 5;
        news.title = "Stored";
        list.articles.add(news);
        // One article with id 5 is saved, and the count of 1 is checked before clearing, so the
        // later empty check shows that the clear removed it.
        AppDatabaseHelper.saveNewsList(app, list, true);
        assertEquals(1, AppDatabaseHelper.getNews(app).size());

        AppService.clearCache2(app, true);
        // The file is checked once the announcement arrives. The stored news gets its own wait, so
        // the test does not depend on which of the two finishes first.
        ServicesTestApi.waitFor("cache cleared", () -> cleared.announced);
        assertFalse(cached.exists());
        ServicesTestApi.waitFor("news cleared", () -> AppDatabaseHelper.getNews(app).isEmpty());
    }
}
