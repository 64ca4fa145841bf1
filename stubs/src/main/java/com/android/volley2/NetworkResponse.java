package com.android.volley2;

import java.util.Map;

/**
 * Stand-in for the Volley fork's NetworkResponse (no registry serves the fork): status code
 * {@code a}, body {@code b} and headers {@code c} of one HTTP response.
 */
public class NetworkResponse {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        a = statusCode;
        b = data;
        c = headers;
    }

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        this(response.statusCode, response.data, response.headers);
    }
}
