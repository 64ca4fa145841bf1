/*
 * Helpers shared by the user-screen tests. start and stop reset the API test server to its seed
 * data and clear the app's current user around each test. signIn logs a seed user in over HTTP and
 * stores it as the app would. request and get talk to that server directly. toast and views read
 * back what the screens show. waitFor repeatedly idles the main looper until a condition holds or
 * a bounded number of passes runs out.
 */
package com.quaderel.news.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.CommonUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The API stand-in for the user screens' tests (TestServers, fresh from its seed data for each
 * test), a signed-in seed user when a test needs one, and a bounded wait that
 * runs the main looper while answers come in.
 */
final class UserTestApi {
    private UserTestApi() {
    }

    static void start() throws Exception {
        // Fresh server data for each test. Clearing currentUser keeps a signed-in user from
        // leaking out of an earlier test.
        TestServers.fresh();
        AppConfig.currentUser = null;
    }

    static void stop() {
        AppConfig.currentUser = null;
        ApiServer.stop();
    }

    /** Signs a seed user in at the server, as the app's sign-in does, and keeps it as the app's user. */
    static UserEntity signIn(String name, String password) throws Exception {
        // The password goes through the app's own encryptPassword so the server accepts it. The
        // name is not URL-encoded, so it must be form-safe as given.
        String form = "username=" + name + "&password=" + CommonUtils.encryptPassword(password);
        // Takes the "user" object from the login response, then stores it both in the database and
        // in AppConfig.currentUser, the two places the app reads the user from.
        UserEntity user = JSON.parseObject(request("POST", "/v2/user/login", form, null)).getObject("user", UserEntity.class);
        AppDatabaseHelper.insertUser(BaseApplication.getInstance(), user);
        AppConfig.currentUser = user;
        return user;
    }

    static String get(String path, String token) throws Exception {
        return request("GET", path, null, token);
    }

    static String request(String method, String path, String form, String token) throws Exception {
        // Paths are relative to ApiUrls.apiHost, the same host the app's API calls use.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.apiHost + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Status 400 and above reads the error stream, so error bodies come back as the result
        // instead of an exception.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            // Reads until read returns -1; with a 4096-byte buffer, read never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    /** Text of the last toast, the app's own toast view included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's own toast layout holds its text in toast_text. A plain toast has no such view,
        // so the shadow's text is used for it.
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The views of a class under a view, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first, the root before its children, which gives layout order. The root itself
        // counts when it matches.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // At most 1000 passes of idle plus a 10 ms sleep, roughly 10 s. idle runs only main-looper
        // tasks already due and does not advance the clock. The condition is checked after each
        // idle, so main-thread results posted by background work are seen.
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
