package com.android.volley2.a;

import com.android.volley2.h;

import java.nio.charset.Charset;

/**
 * Stand-in for the Volley fork's string-body request: POSTs a raw JSON string and returns the
 * response body as a string.
 */
public class c extends com.android.volley2.a.h {
    private final String body;

    public c(String url, String body, h.b<String> listener, h.a errorListener) {
        super(1, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }
}
