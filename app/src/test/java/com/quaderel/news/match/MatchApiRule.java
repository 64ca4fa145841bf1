/*
 * JUnit rule that calls TestServers.fresh before each test and keeps the URL it returns. await is
 * a shared polling helper that lets Robolectric's main looper and the background HTTP threads both
 * make progress between checks.
 */
package com.quaderel.news.match;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaderel.news.TestServers;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The API stand-in for a test (TestServers), fresh from its seed data on the same port.
 */
public class MatchApiRule extends ExternalResource {
    private String url;

    @Override
    protected void before() throws Throwable {
        url = TestServers.fresh();
    }

    public String url() {
        return url;
    }

    /**
     * Runs the main looper, its clock going on by 10 ms a step, until the condition holds
     * (background HTTP answers), at most 1000 steps.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Each step advances looper time by 10 ms and also sleeps 10 ms of real time, so a full
        // run takes about ten seconds. False means the condition never held; an exception thrown
        // by the condition is passed on.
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
