package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Urban Airship's push manager: keeps the push settings and shows each delivered
 * push with the app's notification factory, then tells the app's AirshipReceiver. There is no
 * Airship server here, so no channel is ever registered.
 */
public class PushManager {
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger(1000);
    private volatile boolean userNotificationsEnabled;
    private volatile boolean pushEnabled = true;
    private volatile boolean soundEnabled = true;
    private volatile boolean vibrateEnabled = true;
    private volatile NotificationFactory notificationFactory;

    /** The channel id; none without the Airship server. */
    public String x() {
        return null;
    }

    /** User notifications on or off. */
    public void d(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    /** Push on or off. */
    public void c(boolean enabled) {
        pushEnabled = enabled;
    }

    /** Sound on or off. */
    public void e(boolean enabled) {
        soundEnabled = enabled;
    }

    /** Vibration on or off. */
    public void f(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public void a(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /**
     * Shows {@code message} (when push and user notifications are on and a factory is set) and
     * broadcasts it to the app's AirshipReceiver.
     */
    public void deliver(Context context, PushMessage message) {
        int id = NOTIFICATION_IDS.incrementAndGet();
        boolean posted = false;
        NotificationFactory factory = notificationFactory;
        if (pushEnabled && userNotificationsEnabled && factory != null) {
            Notification notification = factory.a(message, id);
            if (notification != null) {
                if (!soundEnabled) {
                    notification.sound = null;
                    notification.defaults &= ~Notification.DEFAULT_SOUND;
                }
                if (!vibrateEnabled) {
                    notification.vibrate = null;
                    notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                }
                notification.contentIntent = PendingIntent.getBroadcast(context, id,
                        AirshipReceiver.intent(context, AirshipReceiver.ACTION_OPENED, message, id),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.deleteIntent = PendingIntent.getBroadcast(context, id,
                        AirshipReceiver.intent(context, AirshipReceiver.ACTION_DISMISSED, message, id),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                posted = true;
            }
        }
        context.sendBroadcast(AirshipReceiver.intent(context, AirshipReceiver.ACTION_RECEIVED, message, id)
                .putExtra(AirshipReceiver.EXTRA_POSTED, posted));
    }
}
