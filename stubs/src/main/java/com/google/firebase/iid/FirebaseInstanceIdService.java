package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's token-refresh service: a start with the token-refresh event
 * (com.google.firebase.INSTANCE_ID_EVENT) is handed to {@link #onTokenRefresh()} on a worker thread.
 */
public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
                    onTokenRefresh();
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
