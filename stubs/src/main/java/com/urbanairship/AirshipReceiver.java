package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for Urban Airship's receiver: turns the push manager's broadcasts (received, opened,
 * dismissed) into calls of the protected methods. An open that the app does not handle starts
 * the app's launcher activity.
 */
public class AirshipReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String EXTRA_POSTED = "com.urbanairship.push.EXTRA_NOTIFICATION_POSTED";
    private static final String EXTRA_PUSH = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    private static final String EXTRA_ID = "com.urbanairship.push.NOTIFICATION_ID";

    /** The broadcast for {@code action} about {@code message}, for this app only. */
    public static Intent intent(Context context, String action, PushMessage message, int notificationId) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_PUSH, message.k())
                .putExtra(EXTRA_ID, notificationId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle push = intent.getBundleExtra(EXTRA_PUSH);
        String action = intent.getAction();
        if (push == null || action == null) {
            return;
        }
        PushMessage message = new PushMessage(push);
        b notification = new b(message, intent.getIntExtra(EXTRA_ID, -1));
        if (ACTION_RECEIVED.equals(action)) {
            boolean posted = intent.getBooleanExtra(EXTRA_POSTED, false);
            a(context, message, posted);
            if (posted) {
                a(context, notification);
            }
        } else if (ACTION_OPENED.equals(action)) {
            if (!b(context, notification)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } else if (ACTION_DISMISSED.equals(action)) {
            c(context, notification);
        }
    }

    /** Channel created. */
    protected void a(Context context, String channelId) {
    }

    /** Channel updated. */
    protected void b(Context context, String channelId) {
    }

    /** Channel registration failed. */
    protected void a(Context context) {
    }

    /** Push received. */
    protected void a(Context context, PushMessage message, boolean notificationPosted) {
    }

    /** Notification posted. */
    protected void a(Context context, b notification) {
    }

    /** Notification opened; true when the app handled it. */
    protected boolean b(Context context, b notification) {
        return false;
    }

    /** Notification action button opened; true when the app handled it. */
    protected boolean a(Context context, b notification, a actionButton) {
        return false;
    }

    /** Notification dismissed. */
    protected void c(Context context, b notification) {
    }

    /** A posted notification: its push ({@code a()}) and id ({@code b()}). */
    public static class b {
        private final PushMessage message;
        private final int notificationId;

        b(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage a() {
            return message;
        }

        public int b() {
            return notificationId;
        }
    }

    /** A notification action button: its id ({@code a()}). */
    public static class a {
        private final String buttonId;

        a(String buttonId) {
            this.buttonId = buttonId;
        }

        public String a() {
            return buttonId;
        }
    }
}
