/*
 * Collects analytics event data through a fluent builder and hands it to the static tracking entry
 * point. EventBuilder gathers key/value pairs as strings in a lazily created JSONObject. Its send
 * or track call forwards the name and parameters to trackEvent only when a name is set and at
 * least one parameter exists. Builder adds nothing to EventBuilder.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件跟踪类
 */

public class EventTracker {

    private static AtomicBoolean sInitialized = new AtomicBoolean(false);


    public static void init(Context context) {


    }

    public static void onEvent(Context context, String event) {
    }

    public static void trackEvent(Context context, final String eventName, JSONObject params) {

    }

    public static class EventBuilder {
        private String eventName;
        private JSONObject params;

        public EventBuilder put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        public EventBuilder put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        /**
         * Empty or null keys are dropped silently, and every value is stored as a string, so
         * put("n", 5) stores "5"; a repeated key overwrites the earlier value.
         */
        public EventBuilder put(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            if (this.params == null) {
                this.params = new JSONObject();
            }
            try {
                this.params.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder event(String eventName) {
            return setEventName(eventName);
        }

        public void send(Context context) {
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            // An event that has a name but no parameters is not sent at all.
            if (params != null && params.keys() != null && params.keys().hasNext()) {
                EventTracker.trackEvent(context, eventName, params);
            }
        }

        public void track(Context context) {
            send(context);
        }

    }

    public static class Builder extends EventBuilder {
    }
}
