package com.android.volley2;

import com.android.volley.VolleyLog;

/**
 * Stand-in for the Volley fork's VolleyLog: hands on to the real Volley 1.2.1 log.
 */
public class k {
    public static void b(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
