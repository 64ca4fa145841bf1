package com.quaderel.news.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.util.CommonUtils;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The API stand-in for the services, receivers and managers tests: a fresh store on a free port,
 * with the setting and every host of ApiUrls pointed at it, and a bounded wait that runs the main
 * looper while answers come in.
 */
public final class ServicesTestApi {
    private ServicesTestApi() {
    }

    public static String start() throws Exception {
        String base = "http://127.0.0.1:" + ApiServer.start(0);
        System.setProperty("cricket.api", base);
        ApiUrls.apiHost = base;
        ApiUrls.API_HOST = base;
        ApiUrls.host = base;
        ApiUrls.feedHost = base;
        ApiUrls.payHost = base;
        ApiUrls.SPORT_DATA_HOST = base;
        ApiUrls.activityHost = base;
        ApiUrls.statHost = base + "/";
        ApiUrls.ctrHost = base + "/ctr";
        return base;
    }

    public static void stop() {
        ApiServer.stop();
    }

    /** What the stand-in answers this device on a GET, read as the app's requests are sent. */
    public static String get(Context context, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.apiHost + path).openConnection();
        for (Map.Entry<String, String> header : CommonUtils.getCommonHeaders(context).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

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
