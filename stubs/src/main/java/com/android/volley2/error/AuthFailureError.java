package com.android.volley2.error;

/**
 * Stand-in for the Volley fork's AuthFailureError.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
