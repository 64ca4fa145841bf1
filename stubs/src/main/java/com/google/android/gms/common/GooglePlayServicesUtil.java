package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: there are no Play services here.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
