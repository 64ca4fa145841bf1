package com.android.volley2;

import com.android.volley.DefaultRetryPolicy;

/**
 * Stand-in for the Volley fork's DefaultRetryPolicy: the real Volley 1.2.1 one.
 */
public class c extends DefaultRetryPolicy implements j {
    public c(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
