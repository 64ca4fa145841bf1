package com.urbanairship.push;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

/**
 * Stand-in for Urban Airship's push message: reads the Airship fields of the push bundle.
 */
public class PushMessage {
    private final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The push bundle. */
    public Bundle k() {
        return bundle;
    }

    /** The alert text. */
    public String h() {
        return bundle.getString("com.urbanairship.push.ALERT");
    }

    /** Whether the notification stays on this device. */
    public boolean s() {
        return Boolean.parseBoolean(bundle.getString("com.urbanairship.local_only"));
    }

    /** The icon colour, or {@code defaultColor}. */
    public int a(int defaultColor) {
        String color = bundle.getString("com.urbanairship.icon_color");
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return defaultColor;
            }
        }
        return defaultColor;
    }

    /** The small icon's drawable, or {@code defaultIcon}. */
    public int a(Context context, int defaultIcon) {
        String name = bundle.getString("com.urbanairship.icon");
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : defaultIcon;
    }

    /** The priority, -2 to 2. */
    public int t() {
        return Math.max(-2, Math.min(2, intValue("com.urbanairship.priority", 0)));
    }

    /** The category. */
    public String w() {
        return bundle.getString("com.urbanairship.category");
    }

    /** The visibility, -1 to 1. */
    public int u() {
        return Math.max(-1, Math.min(1, intValue("com.urbanairship.visibility", 1)));
    }

    /** An extra field, or {@code defaultValue}. */
    public String a(String key, String defaultValue) {
        String value = bundle.getString(key);
        return value != null ? value : defaultValue;
    }

    /** The style payload (JSON). */
    public String r() {
        return bundle.getString("com.urbanairship.style");
    }

    /** The notification channel. */
    public String y() {
        return bundle.getString("com.urbanairship.notification_channel");
    }

    private int intValue(String key, int defaultValue) {
        try {
            String value = bundle.getString(key);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
