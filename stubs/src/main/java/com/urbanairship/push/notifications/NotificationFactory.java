package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for Urban Airship's notification factory: builds the notification for a push.
 */
public abstract class NotificationFactory {
    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context. */
    public Context h() {
        return context;
    }

    /** The factory's notification channel; none by default. */
    public String g() {
        return null;
    }

    /** Whether building needs a long-running task. */
    public boolean a(PushMessage message) {
        return false;
    }

    /** The notification for {@code message}, or null to show none. */
    public abstract Notification a(PushMessage message, int notificationId);

    /** The large icon. */
    public int a() {
        return 0;
    }

    /** The small icon. */
    public int b() {
        return context.getApplicationInfo().icon;
    }

    /** The accent colour. */
    public int c() {
        return 0;
    }
}
