/*
 * Hands each received FCM message, with the application context, straight to the push library's
 * static handler and does nothing else.
 */
package com.quaderel.news.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.fcm.AirshipFirebaseMessagingService;

public class AFFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        AirshipFirebaseMessagingService.a(getApplicationContext(),message);
    }
}
