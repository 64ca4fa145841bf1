package com.android.volley2.b;

import com.android.volley2.Request;
import com.android.volley2.error.AuthFailureError;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Volley fork's HttpStack: performs one request and returns the Apache response.
 */
public interface f {
    HttpResponse a(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError;
}
