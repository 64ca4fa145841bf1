package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric: the kits are not started, nothing is reported.
 */
public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
