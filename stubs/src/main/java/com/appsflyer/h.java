package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for AppsFlyer's library implementation: no attribution service, so the conversion
 * listener is never called and events go nowhere; the AppsFlyer id is a random id kept for this
 * install.
 */
public class h extends AppsFlyerLib {
    private static final h INSTANCE = new h();

    public static h c() {
        return INSTANCE;
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        trackEvent(context, eventName, eventValues);
    }

    public h a(String devKey, f conversionListener, Application application) {
        return this;
    }

    public void a(boolean debug) {
    }

    public String c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uid", id).apply();
        }
        return id;
    }
}
