package com.android.volley2;

import com.android.volley.RetryPolicy;

/**
 * Stand-in for the Volley fork's RetryPolicy: the real Volley 1.2.1 policy.
 */
public interface j extends RetryPolicy {
}
