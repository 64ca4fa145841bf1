package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * Stand-in for the Volley fork's VolleyError: wraps the error that the real Volley 1.2.1 reports
 * and keeps its response, if any, in {@code a}.
 */
public class VolleyError extends Exception {
    public final NetworkResponse a;

    public VolleyError(Throwable cause) {
        super(cause);
        com.android.volley.NetworkResponse response = cause instanceof com.android.volley.VolleyError
                ? ((com.android.volley.VolleyError) cause).networkResponse : null;
        a = response == null ? null : new NetworkResponse(response);
    }
}
