/*
 * Exercises AppService calls for the region list, share feedback and favourite tags against the
 * test server. Their effects are checked through the content provider, the MMKV preferences, the
 * requests the server recorded and events on the default EventBus. The Events subscriber is
 * registered before each test and unregistered after, so it collects only that test's NameHolder
 * posts. Results arrive asynchronously, so each test starts the work and waits with
 * ServicesTestApi.waitFor.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;

import com.all.cricketball.stubs.api.ApiServer;
import com.alnodor.news.core.event.NameHolder;
import com.quaderel.news.db.AppContentProvider;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** AppService jobs against the API stand-in, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private Application app;
    private final Events events = new Events();

    /** Collects what AppService posts on the event bus. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        /**
         * greenrobot EventBus 2 finds subscriber methods by the public onEvent name and the
         * parameter type, so renaming this method stops delivery.
         */
        public void onEvent(NameHolder event) {
            posted.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Counts region rows through the app's content provider. A null cursor counts as zero rows,
     * and the cursor is closed in every case.
     */
    private int regionRows() {
        Cursor c = app.getContentResolver().query(AppContentProvider.RegionUris.CONTENT_URI, null, null, null, null);
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void regionListIsStoredWithItsPosition() throws Exception {
        AppService.updateRegion(app);
        // The wait ends only when exactly six region rows are present, so a partly written list is
        // never asserted on.
        ServicesTestApi.waitFor("regions", () -> regionRows() == 6);
        assertEquals(1, MmkvPrefs.getRegionPosition(app));
        assertFalse(MmkvPrefs.getRegionLastModify(app).isEmpty());
    }

    @Test
    public void sharedArticleIsReportedAndAnnounced() throws Exception {
        ShareFeedbackModel model = new ShareFeedbackModel();
        model.api = 1;
        model.platform = "facebook";
        model.type = "news";
        model.status = "succ";
        model.id = "42";
        model.timestamp = "1700000000";
        AppService.shareFeedback(app, model);
        // The announcement is a NameHolder whose name is the shared item's id, "42" here.
        ServicesTestApi.waitFor("announcement", () -> !events.posted.isEmpty());
        assertEquals("42", ((NameHolder) events.posted.get(0)).name);
        List<Map<String, Object>> shares = ApiServer.records("share");
        // Exactly one share record is expected, which holds because setUp resets the server
        // through ServicesTestApi.start.
        assertEquals(1, shares.size());
        assertEquals("facebook", shares.get(0).get("platform"));
        assertEquals("succ", shares.get(0).get("status"));
    }

    @Test
    public void followedTagIsKeptAtTheServerAndSyncedBack() throws Exception {
        // The tag is first added on the server and confirmed by reading the favourites list with
        // the app's headers. Only then is it fetched back with getTags, so the sync has something
        // to bring down.
        AppService.addTag(app, "77", "match");
        ServicesTestApi.waitFor("tag added", () -> ServicesTestApi.get(app, "/v2/favourites/items").contains("77"));
        AppService.getTags(app);
        ServicesTestApi.waitFor("tags synced", () -> !favourites().isEmpty());
        FavModel fav = favourites().get(0);
        assertEquals("77", fav.id);
        assertEquals("match", fav.type);
    }

    /**
     * A null result from getFavorites is treated as an empty list, so the wait condition never
     * throws.
     */
    private List<FavModel> favourites() {
        List<FavModel> favs = AppDatabaseHelper.getFavorites(app);
        return favs == null ? new ArrayList<FavModel>() : favs;
    }
}
