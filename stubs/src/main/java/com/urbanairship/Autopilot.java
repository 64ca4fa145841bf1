package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for Urban Airship's Autopilot: takes off once, with the Autopilot class named by the
 * manifest's {@code com.urbanairship.autopilot} meta-data, and hands it the ready UAirship.
 */
public class Autopilot {
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    public void onAirshipReady(UAirship airship) {
    }

    /** Takes off if that has not happened yet. */
    public static synchronized void b(Context context) {
        if (UAirship.h() != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Autopilot autopilot = new Autopilot();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString("com.urbanairship.autopilot");
            if (name != null) {
                autopilot = (Autopilot) Class.forName(name).newInstance();
            }
        } catch (Exception e) {
            l.a("Unable to load the autopilot: " + e);
        }
        // The returned options are dropped, whereas Airship takes off with them.
        autopilot.createAirshipConfigOptions(app);
        UAirship.takeOff(app);
        autopilot.onAirshipReady(UAirship.a());
    }
}
