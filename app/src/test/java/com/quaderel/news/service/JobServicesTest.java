package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The scheduled push jobs, run by the job scheduler with their extras. */
@RunWith(RobolectricTestRunner.class)
public class JobServicesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushTokenIsUploadedAndKept() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("FCM_TOKEN", "token-9");
        app.getSystemService(JobScheduler.class).schedule(new JobInfo.Builder(1000,
                new ComponentName(app, FCMTokenUploadJobService.class)).setExtras(extras).build());
        ServicesTestApi.waitFor("upload", () -> "token-9".equals(MmkvPrefs.getAfFcmToken(app)));
        Map<String, Object> sent = ApiServer.records("push_token").get(0);
        assertEquals("token-9", sent.get(""));
        assertEquals("airship", sent.get("platform"));
    }

    @Test
    public void recordedPushOpenIsReportedByItsJob() throws Exception {
        assertTrue(CommonUtils.recordPush(app, "airship_job", "allcricket://news/12", "OPENED", "m-1", 1000L, 1500L) > 0);
        ServicesTestApi.waitFor("report", () -> !ApiServer.records("push_analyse").isEmpty());
        Map<String, Object> sent = ApiServer.records("push_analyse").get(0);
        assertEquals("allcricket://news/12", sent.get("url"));
        assertEquals("OPENED", sent.get("action"));
        assertEquals("airship_job", sent.get("platform"));
        assertEquals("m-1", sent.get("msg_id"));
        assertEquals("500", sent.get("duration"));
    }
}
