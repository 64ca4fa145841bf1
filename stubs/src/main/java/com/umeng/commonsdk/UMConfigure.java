package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's configuration: there is no Umeng device id without the Umeng service.
 */
public class UMConfigure {
    public static String getUMIDString(Context context) {
        return null;
    }
}
