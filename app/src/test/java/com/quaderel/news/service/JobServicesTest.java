package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The scheduled push jobs, run with the extras the job scheduler hands them. */
@RunWith(RobolectricTestRunner.class)
public class JobServicesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ServicesTestApi.stop();
    }

    private static JobParameters params(PersistableBundle extras) {
        return new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null);
    }

    @Test
    public void pushTokenIsUploadedAndKept() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("FCM_TOKEN", "token-9");
        FCMTokenUploadJobService service = Robolectric.buildService(FCMTokenUploadJobService.class).create().get();
        assertTrue(service.onStartJob(params(extras)));
        ServicesTestApi.waitFor("upload", () -> shadowOf(service).getIsJobFinished());
        assertEquals("token-9", MmkvPrefs.getAfFcmToken(app));
        Map<String, Object> sent = ApiServer.records("push_token").get(0);
        assertEquals("token-9", sent.get(""));
        assertEquals("airship", sent.get("platform"));
    }

    @Test
    public void recordedPushOpenIsReportedByItsJob() throws Exception {
        assertTrue(CommonUtils.recordPush(app, "airship_job", "allcricket://news/12", "OPENED", "m-1", 1000L, 1500L) > 0);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        JobInfo job = jobs.get(jobs.size() - 1);
        assertEquals(PushAnalyseJobService.class.getName(), job.getService().getClassName());
        PushAnalyseJobService service = Robolectric.buildService(PushAnalyseJobService.class).create().get();
        assertTrue(service.onStartJob(params(job.getExtras())));
        ServicesTestApi.waitFor("report", () -> shadowOf(service).getIsJobFinished());
        Map<String, Object> sent = ApiServer.records("push_analyse").get(0);
        assertEquals("allcricket://news/12", sent.get("url"));
        assertEquals("OPENED", sent.get("action"));
        assertEquals("airship_job", sent.get("platform"));
        assertEquals("m-1", sent.get("msg_id"));
        assertEquals("500", sent.get("duration"));
    }
}
