package com.urbanairship.push.fcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import java.util.Map;

/**
 * Stand-in for Urban Airship's FCM hook: hands a received message to the push manager.
 */
public class AirshipFirebaseMessagingService {
    public static void a(Context context, RemoteMessage message) {
        Autopilot.b(context);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> field : message.getData().entrySet()) {
            bundle.putString(field.getKey(), field.getValue());
        }
        UAirship.a().o().deliver(UAirship.h(), new PushMessage(bundle));
    }
}
