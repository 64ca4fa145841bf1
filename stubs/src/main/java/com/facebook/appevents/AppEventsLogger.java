package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Facebook app-events logger: events are not sent anywhere.
 */
public class AppEventsLogger {
    private static final AppEventsLogger LOGGER = new AppEventsLogger();

    /** Activates app-event tracking for the application. */
    public static void a(Application application) {
    }

    public static AppEventsLogger a(Context context) {
        return LOGGER;
    }

    /**
     * Facebook makes a new logger on each call, but this stub always returns the one shared
     * logger.
     */
    public static AppEventsLogger newLogger(Context context) {
        return LOGGER;
    }

    public void a(String eventName) {
        logEvent(eventName);
    }

    public void logEvent(String eventName) {
    }
}
