package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader: this build has no channel written into its APK, so there
 * is none to read.
 */
public class f {
    public static String a(Context context) {
        return null;
    }
}
