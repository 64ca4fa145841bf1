/*
 * Runs OfflineService against the services test server and follows its DownloadProgressEvent posts
 * through EventBus. The Progress subscriber keeps the latest percent, and each test waits for it
 * to reach 100. The test then compares the articles stored in the database with the count the
 * server serves for the same list, and checks that an offline time was saved. Progress is
 * registered before each test and unregistered after it, so one test's events never reach another
 * test's subscriber.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alnodor.news.core.event.DownloadProgressEvent;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** Offline reading: the latest articles and their pictures are fetched and kept. */
@RunWith(RobolectricTestRunner.class)
public class OfflineServiceTest {
    private Application app;
    private String base;
    private final Progress progress = new Progress();

    /** The offline screen's view of the download. */
    public static class Progress {
        /**
         * volatile because the event sets it on the posting thread while waitFor reads it on the
         * test thread.
         */
        volatile int percent;

        public void onEvent(DownloadProgressEvent event) {
            percent = event.percent;
        }
    }

    @Before
    public void setUp() throws Exception {
        base = ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(progress);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(progress);
    }

    @Test
    public void latestArticlesAreKeptForOfflineReading() throws Exception {
        String url = base + "/app/tabs/android/1.json?mark=gif";
        OfflineService.startArticleOffline(app, url);
        ServicesTestApi.waitFor("download", () -> progress.percent == 100);
        int served = JSON.parseObject(ServicesTestApi.get(app, "/app/tabs/android/1.json?mark=gif"))
                .getJSONArray("articles").size();
        assertEquals(served, AppDatabaseHelper.getNews(app).size());
        assertFalse(MmkvPrefs.getOfflineTime(app).isEmpty());

        // again: the pictures now come from the cache
        progress.percent = 0;
        OfflineService.startArticleOffline(app, url);
        ServicesTestApi.waitFor("the second download", () -> progress.percent == 100);
    }

    @Test
    public void aListWithoutPicturesIsKeptToo() throws Exception {
        OfflineService.startArticleOffline(app, base + "/app/tabs/android/101.json");
        ServicesTestApi.waitFor("download", () -> progress.percent == 100);
        int served = JSON.parseObject(ServicesTestApi.get(app, "/app/tabs/android/101.json"))
                .getJSONArray("articles").size();
        assertEquals(served, AppDatabaseHelper.getNews(app).size());
        assertFalse(MmkvPrefs.getOfflineTime(app).isEmpty());
    }
}
