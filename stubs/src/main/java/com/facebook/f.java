package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point: there is no Facebook service to set up.
 */
public class f {
    public static void a(Context context) {
    }
}
