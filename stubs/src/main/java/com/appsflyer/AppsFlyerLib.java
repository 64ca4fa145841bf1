package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for AppsFlyerLib: attribution events are not sent anywhere.
 */
public abstract class AppsFlyerLib {
    public static AppsFlyerLib getInstance() {
        return h.c();
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
