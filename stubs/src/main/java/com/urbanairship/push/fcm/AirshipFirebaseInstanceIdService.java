package com.urbanairship.push.fcm;

import android.content.Context;

import com.urbanairship.Autopilot;

/**
 * Stand-in for Urban Airship's FCM token hook: takes off; there is no Airship server to register
 * the token with.
 */
public class AirshipFirebaseInstanceIdService {
    public static void a(Context context) {
        Autopilot.b(context);
    }
}
