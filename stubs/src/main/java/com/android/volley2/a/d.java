package com.android.volley2.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.error.VolleyError;
import com.android.volley2.h;

import java.util.Map;

/**
 * Stand-in for the Volley fork's fastjson request: the response body is parsed with fastjson
 * into a class or a TypeReference.
 */
public class d<T> extends Request<T> {
    private final Class<T> clazz;
    private final TypeReference<T> type;

    private d(int method, String url, Class<T> clazz, TypeReference<T> type, Map<String, String> headers,
              Map<String, String> params, h.b<T> listener, h.c<T> cacheListener, h.d notModifiedListener,
              h.a errorListener) {
        super(method, url, listener, cacheListener, notModifiedListener, errorListener);
        this.clazz = clazz;
        this.type = type;
        a(headers);
        b(params);
    }

    public d(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
             h.b<T> listener, h.c<T> cacheListener, h.d notModifiedListener, h.a errorListener) {
        this(method, url, clazz, null, headers, params, listener, cacheListener, notModifiedListener, errorListener);
    }

    public d(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
             h.b<T> listener, h.a errorListener) {
        this(method, url, clazz, null, headers, params, listener, null, null, errorListener);
    }

    public d(int method, String url, TypeReference<T> type, h.b<T> listener, h.c<T> cacheListener,
             h.d notModifiedListener, h.a errorListener) {
        this(method, url, null, type, null, null, listener, cacheListener, notModifiedListener, errorListener);
    }

    public d(int method, String url, TypeReference<T> type, h.b<T> listener, h.a errorListener) {
        this(method, url, null, type, null, null, listener, null, null, errorListener);
    }

    /** GET, or a form POST when there are parameters. */
    public d(String url, Class<T> clazz, Map<String, String> params, h.b<T> listener, h.a errorListener) {
        this(-1, url, clazz, null, null, params, listener, null, null, errorListener);
    }

    @Override
    protected h<T> a(NetworkResponse response) {
        try {
            String json = new String(response.b, HttpHeaderParser.parseCharset(response.c, "UTF-8"));
            T result = clazz != null ? JSON.parseObject(json, clazz) : JSON.parseObject(json, type);
            return h.a(result, null);
        } catch (Exception e) {
            return h.a(new VolleyError(e));
        }
    }
}
