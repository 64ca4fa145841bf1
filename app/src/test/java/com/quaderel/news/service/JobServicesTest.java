/*
 * Covers two push-related jobs run by the Robolectric job scheduler against the test server. A
 * token refresh event makes AFFirebaseInstanceIDService upload the Firebase token, store it in
 * MMKV and leave a job carrying it. CommonUtils.recordPush schedules a job that posts a
 * push_analyse report. Each test polls with waitFor because the jobs finish off the test thread.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.all.cricketball.stubs.api.ApiServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The push jobs, scheduled by the app and run by the job scheduler with their extras. */
@RunWith(RobolectricTestRunner.class)
public class JobServicesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refreshedPushTokenIsUploadedByItsJobAndKept() throws Exception {
        // Starting the service with the instance ID event action plays the part of the
        // token-refresh delivery.
        app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setClass(app, AFFirebaseInstanceIDService.class));
        ServicesTestApi.waitFor("upload", () -> !TextUtils.isEmpty(MmkvPrefs.getAfFcmToken(app)));
        String token = MmkvPrefs.getAfFcmToken(app);
        assertEquals(FirebaseInstanceId.a().e(), token);
        // Job 1000 is still pending after the upload, so its extras can be read; a null job here
        // would throw instead of failing the assertion.
        assertEquals(token, app.getSystemService(JobScheduler.class).getPendingJob(1000).getExtras().getString("FCM_TOKEN"));
        // The server's own view of the device, fetched with the app's headers, shows that the
        // upload reached it as fcm_id.
        JSONObject status = JSON.parseObject(ServicesTestApi.get(app, "/afuser/app/device/getPushStatus"));
        assertEquals(token, status.getJSONObject("data").getString("fcm_id"));
    }

    @Test
    public void recordedPushOpenIsReportedByItsJob() throws Exception {
        // A positive return means the push was recorded. The two timestamps, 1000 and 1500, are
        // expected to reach the server as a duration of 500, their difference.
        assertTrue(CommonUtils.recordPush(app, "airship_job", "allcricket://news/12", "OPENED", "m-1", 1000L, 1500L) > 0);
        ServicesTestApi.waitFor("report", () -> !ApiServer.records("push_analyse").isEmpty());
        Map<String, Object> sent = ApiServer.records("push_analyse").get(0);
        assertEquals("allcricket://news/12", sent.get("url"));
        assertEquals("OPENED", sent.get("action"));
        assertEquals("airship_job", sent.get("platform"));
        assertEquals("m-1", sent.get("msg_id"));
        // Report fields come back from the server records as strings, so the duration is compared
        // as "500".
        assertEquals("500", sent.get("duration"));
    }
}
