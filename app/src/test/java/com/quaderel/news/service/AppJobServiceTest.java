package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.ShopResultModel;
import com.quaderel.news.user.helper.DebugLogUploadTask;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        ServicesTestApi.waitFor("global config", () -> AppConfig.refreshCount == 1
                && "allcricket://main/news".equals(MmkvPrefs.getDefaultScheme(app)));
        assertEquals("Headlines", AppConfig.homeTabs.get(0).label);
        assertEquals(AppDatabaseHelper.getTabs(app).size(), AppConfig.homeTabs.size());
        assertFalse(AppConfig.matchTabs.isEmpty());
        assertFalse(MmkvPrefs.getMenuLastModify(app).isEmpty());
    }

    @Test
    public void deviceInfoSendsWhatChangedAndKeepsThePushId() throws Exception {
        AppJobService.startReport(app, "en", "channel-7");
        ServicesTestApi.waitFor("device info", () -> "channel-7".equals(MmkvPrefs.getPushRegisterId(app)));
        List<Map<String, Object>> sent = ApiServer.records("device_info");
        Map<String, Object> info = sent.get(sent.size() - 1);
        assertEquals("en", info.get("language"));
        assertEquals("airship", info.get("platform"));
        assertTrue(((String) info.get("scope")).contains("push"));
        assertEquals("en", AppConfig.referrer);
    }

    /** The settings screen's upload of the crash log. */
    private static class LogUpload extends DebugLogUploadTask {
        volatile ShopResultModel result;

        LogUpload(Activity activity, String logPath) {
            super(activity, logPath);
        }

        @Override
        protected void onUploadResult(ShopResultModel result) {
            this.result = result;
        }
    }

    @Test
    public void crashIsWrittenToTheLogUploadedThenDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The log path is fixed when the class loads; an earlier test's app folder may be gone.
        new File(CrashHandler.logFilePath).getParentFile().mkdirs();
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File log = new File(CrashHandler.logFilePath);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom"));
        LogUpload upload = new LogUpload(Robolectric.buildActivity(Activity.class).setup().get(), log.getPath());
        upload.execute();
        ServicesTestApi.waitFor("upload", () -> upload.result != null);
        assertTrue(upload.result.success);
        assertEquals(1, ApiServer.records("debug_log").size());
        AppJobService.startDeleteLog(app, true);
        ServicesTestApi.waitFor("log deleted", () -> !log.exists());
    }
}
