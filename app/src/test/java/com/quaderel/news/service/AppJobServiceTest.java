/*
 * Runs two AppJobService jobs through the Robolectric job scheduler against the test server. It
 * then checks what they leave behind in AppConfig statics, the database and the MMKV preferences.
 * The work finishes off the test thread, so each test starts a job and polls with
 * ServicesTestApi.waitFor until its visible result appears before asserting.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * AppJobService jobs against the API stand-in, each enqueued the way the app enqueues it (the test
 * job scheduler hands the work to the service).
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        // A fresh process has no app language cached yet.
        AppConfig.referrer = null;
    }


    @Test
    public void globalConfigFillsTheTabsAndTheSettings() throws Exception {
        AppJobService.startUpdateMenus(app);
        // Both conditions are awaited because the counter and the stored default scheme can be
        // written at different moments. refreshCount is compared with exactly 1, so a second
        // refresh would make the wait time out.
        ServicesTestApi.waitFor("global config", () -> AppConfig.refreshCount == 1
                && "allcricket://main/news".equals(MmkvPrefs.getDefaultScheme(app)));
        assertEquals("Headlines", AppConfig.homeTabs.get(0).label);
        // The tabs held in memory and the tabs saved to the database must agree in count.
        assertEquals(AppDatabaseHelper.getTabs(app).size(), AppConfig.homeTabs.size());
        assertFalse(AppConfig.matchTabs.isEmpty());
        assertFalse(MmkvPrefs.getMenuLastModify(app).isEmpty());
    }

    @Test
    public void deviceInfoSendsWhatChangedAndKeepsThePushId() throws Exception {
        AppJobService.startReport(app, "en", "channel-7");
        ServicesTestApi.waitFor("device info", () -> "channel-7".equals(MmkvPrefs.getPushRegisterId(app)));
        // records returns every device_info request the server received, and the last one belongs
        // to this job.
        List<Map<String, Object>> sent = ApiServer.records("device_info");
        Map<String, Object> info = sent.get(sent.size() - 1);
        assertEquals("en", info.get("language"));
        assertEquals("airship", info.get("platform"));
        assertTrue(((String) info.get("scope")).contains("push"));
        // AppConfig.referrer, cleared in setUp, ends up holding the language passed to
        // startReport.
        assertEquals("en", AppConfig.referrer);
    }
}
