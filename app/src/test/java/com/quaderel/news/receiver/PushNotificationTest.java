/*
 * Drives one push message end to end. The Firebase messaging service receives a bundle, a
 * notification is posted and a RECEIVED report job is scheduled. Sending the notification's
 * content intent starts a VIEW activity carrying the link, and building the splash activity with
 * that intent schedules an OPENED report. The scheme dispatcher then turns the link into the
 * article screen's URI. The test server is reset in setUp before each test.
 */
package com.quaderel.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.quaderel.news.BaseSplashActivity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.service.AFFirebaseMessagingService;
import com.quaderel.news.service.ServicesTestApi;
import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A push from the server: shown as a notification, and a tap opens the screen it links to. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServicesTestApi.start();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: Airship has not taken off yet and push is on (the test class loader
        // keeps statics from earlier tests).
        ReflectionHelpers.setStaticField(UAirship.class, "applicationContext", null);
        UAirship.a().o().c(true);
    }


    @Test
    public void pushIsShownAndItsTapOpensTheLinkedArticle() throws Exception {
        // The alert text is what the posted notification must show, and the url is the link the
        // tap must open.
        Bundle data = new Bundle();
        data.putString("com.urbanairship.push.ALERT", "Late wicket seals the series");
        data.putString("url", "allcricket://news/12");
        data.putString("com.urbanairship.push.CANONICAL_PUSH_ID", "push-1");
        Robolectric.buildService(AFFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        // Runs work the service posted to the main looper, so the notification exists before the
        // manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Late wicket seals the series", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Report jobs can accumulate, so only the newest pending job is checked for RECEIVED; an
        // empty list would throw here rather than fail cleanly.
        List<JobInfo> reports = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals("RECEIVED", reports.get(reports.size() - 1).getExtras().getString("action"));

        // Sending the PendingIntent acts as the user's tap, and the activity it starts is read
        // back from the application's shadow.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("allcricket://news/12", opened.getDataString());
        assertTrue(opened.getBooleanExtra("Notifi", false));

        // The launch screen's warm-up work leaves the tap's report waiting for its job.
        Robolectric.buildActivity(BaseSplashActivity.class, opened).setup();
        // Every pending job's action is gathered because the OPENED report need not be the last
        // job scheduled; the list is printed if the assertion fails.
        List<String> reported = new ArrayList<>();
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            reported.add(job.getExtras().getString("action"));
        }
        assertTrue(reported.toString(), reported.contains("OPENED"));

        // The launch screen hands the link to the dispatcher, which names the article screen.
        Intent screen = SchemeDispatcher.dealScheme(app, opened.getStringExtra("new_msg_type"), null, false);
        assertEquals("news", screen.getData().getHost());
        assertEquals("/12", screen.getData().getPath());
        assertEquals("1", screen.getData().getQueryParameter("hold_read"));
    }
}
