package com.google.firebase.iid;

import java.io.IOException;

/**
 * Stand-in for Firebase Instance ID: there is no Firebase messaging service here, so there is no
 * push token.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /** The instance. */
    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    /** The push token. */
    public String e() {
        return null;
    }

    /** Deletes the instance id. */
    public void d() throws IOException {
    }
}
