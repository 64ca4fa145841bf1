package com.android.volley2.error;

import android.content.Context;

/**
 * Stand-in for the Volley fork's error helper: a short message for an error, to show the user.
 */
public class a {
    public static String a(Object error, Context context) {
        if (!(error instanceof VolleyError)) {
            return String.valueOf(error);
        }
        VolleyError volleyError = (VolleyError) error;
        if (volleyError.a != null) {
            return "HTTP " + volleyError.a.a;
        }
        Throwable cause = volleyError.getCause() != null ? volleyError.getCause() : volleyError;
        return cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
    }
}
