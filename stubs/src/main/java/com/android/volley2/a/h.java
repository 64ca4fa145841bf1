package com.android.volley2.a;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.error.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the Volley fork's StringRequest: the response body as a string.
 */
public class h extends Request<String> {
    public h(int method, String url, com.android.volley2.h.b<String> listener, com.android.volley2.h.c<String> cacheListener,
             com.android.volley2.h.d notModifiedListener, com.android.volley2.h.a errorListener) {
        super(method, url, listener, cacheListener, notModifiedListener, errorListener);
    }

    public h(int method, String url, com.android.volley2.h.b<String> listener, com.android.volley2.h.a errorListener) {
        this(method, url, listener, null, null, errorListener);
    }

    public h(String url, com.android.volley2.h.b<String> listener, com.android.volley2.h.a errorListener) {
        this(0, url, listener, null, null, errorListener);
    }

    @Override
    protected com.android.volley2.h<String> a(NetworkResponse response) {
        try {
            return com.android.volley2.h.a(new String(response.b, HttpHeaderParser.parseCharset(response.c, "UTF-8")), null);
        } catch (UnsupportedEncodingException e) {
            return com.android.volley2.h.a(new VolleyError(e));
        }
    }
}
