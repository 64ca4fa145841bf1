package com.android.volley2.b;

import android.content.Context;

import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.android.volley2.Request;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.g;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Volley fork's Volley entry point: a real Volley 1.2.1 queue (disk cache,
 * dispatchers, main-thread delivery) whose network calls go through the given stack.
 */
public class l {
    @SuppressWarnings("deprecation")
    public static g a(Context context, final f stack) {
        return new g(Volley.newRequestQueue(context, new HttpStack() {
            @Override
            public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
                    throws IOException, com.android.volley.AuthFailureError {
                try {
                    return stack.a((Request<?>) request, additionalHeaders);
                } catch (AuthFailureError e) {
                    throw new com.android.volley.AuthFailureError(e.getMessage());
                }
            }
        }));
    }

    public static void a(boolean debug) {
        VolleyLog.DEBUG = debug;
    }
}
