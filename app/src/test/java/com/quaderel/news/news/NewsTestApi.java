/*
 * Shared helpers for the news tests. They start and stop the seeded HTTP server around each test,
 * sign in its seed user, and post forms to it as a separate client. They also read the latest
 * toast and wait on a condition while running the main looper. start must come before any other
 * call, since post and signIn send to ApiUrls.apiHost, and stop also clears the signed-in user
 * kept in AppConfig.
 */
package com.quaderel.news.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

/**
 * The API stand-in for the news tests (TestServers, fresh from its seed data for each test), and a
 * bounded wait that runs the main looper, its clock moving, while HTTP
 * answers come in.
 */
final class NewsTestApi {
    private NewsTestApi() {
    }

    static String start() throws Exception {
        return TestServers.fresh();
    }

    static void stop() {
        // The current user and the login flag are static, so they are reset before the server
        // stops, which keeps one test's sign-in from carrying into the next.
        AppConfig.currentUser = null;
        AppConfig.loggedIn = false;
        ApiServer.stop();
    }

    /**
     * Signs the seed user in at the server, with the password as the app sends it, and keeps the
     * answer as the app's current user.
     */
    static UserEntity signIn() throws Exception {
        // The password is encrypted by the same helper the app uses before sending, and the user
        // object in the answer becomes the current user.
        UserEntity user = JSON.parseObject(post("/v2/user/login", "username=sam&password=" + CommonUtils.encryptPassword("secret1"), null)).getObject("user", UserEntity.class);
        AppConfig.currentUser = user;
        AppConfig.loggedIn = true;
        return user;
    }

    /** A form post to the stand-in, as another reader's app would send it. */
    static String post(String path, String form, String token) throws Exception {
        // Requests go to ApiUrls.apiHost, so the server must be started before this is called.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.apiHost + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // With a null token the request is sent without the header, as the login call does.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a failed post fails the test instead
        // of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    /** Text of the last toast, the app's own toast view included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's own toast layout keeps its text in toast_text; for any other toast the plain
        // toast text is returned.
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles the looper for 10 ms of its clock and then sleeps 10 ms, so 1000 rounds
        // give about 10 seconds before the test fails with the name passed in.
        for (int i = 0; i < 1000; i++) {
            // the main looper's clock moves with the wait, so its delayed work (polls, timeouts) runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
