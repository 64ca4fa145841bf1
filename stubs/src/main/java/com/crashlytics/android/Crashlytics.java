package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics: crashes and logged values are not reported anywhere.
 */
public class Crashlytics extends Kit {
    public static void a(String value) {
    }
}
