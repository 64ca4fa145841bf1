package com.urbanairship;

import android.util.Log;

/**
 * Stand-in for Urban Airship's logger.
 */
public class l {
    /** Logs an error. */
    public static void a(String message) {
        Log.e("UALib", message);
    }
}
