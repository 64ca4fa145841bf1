package com.android.volley2.a;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.h;

/**
 * Stand-in for the Volley fork's raw-entry request: hands on the response body as bytes (OkHttp
 * has already undone any gzip encoding).
 */
public class a extends Request<a.a_2> {
    public a(int method, String url, h.b<a_2> listener, h.c<a_2> cacheListener, h.d notModifiedListener,
             h.a errorListener) {
        super(method, url, listener, cacheListener, notModifiedListener, errorListener);
    }

    @Override
    protected h<a_2> a(NetworkResponse response) {
        return h.a(new a_2(response.b), null);
    }

    public static class a_2 {
        public final byte[] a;

        public a_2(byte[] data) {
            a = data;
        }
    }
}
