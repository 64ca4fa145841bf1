package com.urbanairship;

import android.content.Context;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for Urban Airship's UAirship: the one instance with its push and location managers.
 */
public class UAirship {
    private static final UAirship INSTANCE = new UAirship();
    private static volatile Context applicationContext;
    private final PushManager pushManager = new PushManager();
    private final UALocationManager locationManager = new UALocationManager();

    /** The shared instance. */
    public static UAirship a() {
        // This is returned even before take-off, whereas Airship's shared instance waits for
        // take-off.
        return INSTANCE;
    }

    /** The application context, once taken off. */
    public static Context h() {
        return applicationContext;
    }

    static void takeOff(Context context) {
        applicationContext = context;
    }

    /** The push manager. */
    public PushManager o() {
        return pushManager;
    }

    /** The location manager. */
    public UALocationManager q() {
        return locationManager;
    }
}
