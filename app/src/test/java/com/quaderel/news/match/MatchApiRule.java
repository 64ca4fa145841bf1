package com.quaderel.news.match;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.all.cricketball.stubs.api.ApiServer;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The API stand-in for a test, fresh from its seed data, on the port the app's ApiUrls were set
 * to when first loaded (system property cricket.api).
 */
public class MatchApiRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        String api = System.getProperty("cricket.api");
        int port = ApiServer.start(api == null ? 0 : Integer.parseInt(api.substring(api.lastIndexOf(':') + 1)));
        System.setProperty("cricket.api", "http://127.0.0.1:" + port);
    }

    @Override
    protected void after() {
        ApiServer.stop();
    }

    /**
     * Runs the main looper, its clock going on by 10 ms a step, until the condition holds
     * (background HTTP answers), at most 1000 steps.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
