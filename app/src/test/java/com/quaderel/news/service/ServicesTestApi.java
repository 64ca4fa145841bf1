/*
 * Tests call start in setUp before anything touches the network. They then use get to read what
 * the server now holds and waitFor to let asynchronous work finish. waitFor fails the test instead
 * of returning false.
 */
package com.quaderel.news.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quaderel.news.TestServers;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.util.CommonUtils;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The API stand-in for the services, receivers and managers tests (TestServers: every host of
 * ApiUrls points at it), a GET as the app sends it, and a bounded wait that runs the main looper
 * while answers come in.
 */
public final class ServicesTestApi {
    private ServicesTestApi() {
    }

    /** The shared stand-in (TestServers), fresh from its seed data on the same port. */
    public static String start() throws Exception {
        return TestServers.fresh();
    }

    /** What the stand-in answers this device on a GET, read as the app's requests are sent. */
    public static String get(Context context, String path) throws Exception {
        // The path is appended to ApiUrls.apiHost unchanged, so callers pass it with a leading
        // slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.apiHost + path).openConnection();
        for (Map.Entry<String, String> header : CommonUtils.getCommonHeaders(context).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws from getInputStream on an error status, so a failed request
        // fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1; a zero-byte read would also end the
            // loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, giving up after roughly 10 seconds plus the time
     * spent idling. The main looper is idled before every check, so callbacks posted there can
     * change the condition.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
