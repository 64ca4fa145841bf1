package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID: a random push token is made on first ask and kept until the
 * instance id is deleted; the next ask makes a new one.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    /** The instance. */
    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    /** The push token. */
    public synchronized String e() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Deletes the instance id. */
    public synchronized void d() throws IOException {
        token = null;
    }
}
