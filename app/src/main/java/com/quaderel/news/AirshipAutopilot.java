/*
 * Customises the Urban Airship push SDK. Config options come unchanged from the default autopilot.
 * Once the SDK reports ready, this class makes its own calls into it, records in MmkvPrefs that
 * Airship notifications are enabled, and hands the SDK a CustomNotificationFactory built on the
 * application context.
 */
package com.quaderel.news;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.notification.CustomNotificationFactory;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

/**
 * Customise UrbanShip pushsdk.
 */
public class AirshipAutopilot extends Autopilot {

    private static String TAG = "AirshipAutopilot";

    @Override
    @Nullable
    public AirshipConfigOptions createAirshipConfigOptions(@NonNull Context context) {
        return super.createAirshipConfigOptions(context);
    }

    @Override
    public void onAirshipReady(UAirship airship) {

        airship.o().d(true);
        MmkvPrefs.setAirshipNotificationEnabled(UAirship.h(), true);
        CustomNotificationFactory notificationFactory = new CustomNotificationFactory(UAirship.h());
        airship.o().a(notificationFactory);
    }
}
