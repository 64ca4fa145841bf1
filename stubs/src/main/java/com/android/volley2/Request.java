package com.android.volley2;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Volley fork's Request: a real Volley 1.2.1 request that also carries its own
 * headers and form parameters (a GET's go into its URL's query) and reports to up to four
 * listeners. With the cache-first flag ({@link #b(boolean)}) the stored copy is kept and handed to
 * the cache listener before each refresh from the network; a refresh that answers "not modified"
 * then reaches the not-modified listener.
 */
public abstract class Request<T> extends com.android.volley.Request<Object> {
    /** Marks the cache entries stored by cache-first requests, so that a copy read back is known. */
    private static final String CACHED = "X-Volley2-Cached";

    private final h.b<T> listener;
    private final h.c<T> cacheListener;
    private final h.d notModifiedListener;
    private Map<String, String> headers;
    private Map<String, String> params;
    private volatile boolean cacheFirst;
    private boolean cacheDelivered;
    private boolean networkDelivered;

    protected Request(int method, String url, h.b<T> listener, h.c<T> cacheListener, h.d notModifiedListener,
                      final h.a errorListener) {
        super(method, url, errorListener == null ? null : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.a(error.getCause() instanceof VolleyError ? (VolleyError) error.getCause() : new VolleyError(error));
            }
        });
        this.listener = listener;
        this.cacheListener = cacheListener;
        this.notModifiedListener = notModifiedListener;
    }

    public Request<?> a(Object tag) {
        setTag(tag);
        return this;
    }

    public String f() {
        return getUrl();
    }

    /** A GET's parameters go into its URL's query, after any query the URL already has. */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        Map<String, String> query = getParams();
        if (getMethod() != Method.GET || query == null || query.isEmpty()) {
            return url;
        }
        StringBuilder out = new StringBuilder(url);
        String separator = url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&";
        try {
            for (Map.Entry<String, String> param : query.entrySet()) {
                out.append(separator).append(URLEncoder.encode(param.getKey(), getParamsEncoding()))
                        .append('=').append(URLEncoder.encode(param.getValue(), getParamsEncoding()));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
        return out.toString();
    }

    public int b() {
        return getMethod();
    }

    public Map<String, String> k() throws AuthFailureError {
        return headers;
    }

    public byte[] o() throws AuthFailureError {
        try {
            return getPostBody();
        } catch (com.android.volley.AuthFailureError e) {
            throw new AuthFailureError(e);
        }
    }

    public String n() {
        return getPostBodyContentType();
    }

    public byte[] s() throws AuthFailureError {
        try {
            return getBody();
        } catch (com.android.volley.AuthFailureError e) {
            throw new AuthFailureError(e);
        }
    }

    public String r() {
        return getBodyContentType();
    }

    public void a(Map<String, String> headers) {
        this.headers = headers;
    }

    public void b(Map<String, String> params) {
        this.params = params;
    }

    public void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void b(boolean cacheFirst) {
        this.cacheFirst = cacheFirst;
    }

    public void a(j retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    protected abstract h<T> a(NetworkResponse response);

    @Override
    protected final Response<Object> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        boolean cached = !response.notModified && response.headers != null && response.headers.containsKey(CACHED);
        h<T> parsed = a(new NetworkResponse(response));
        if (parsed.error != null) {
            return Response.error(new com.android.volley.VolleyError(parsed.error));
        }
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (cacheFirst && entry != null) {
            // Never expires, always refreshed: Volley hands the stored copy on first, then asks the network.
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = 0;
            Map<String, String> marked = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            if (entry.responseHeaders != null) {
                marked.putAll(entry.responseHeaders);
            }
            marked.put(CACHED, "1");
            entry.responseHeaders = marked;
            entry.allResponseHeaders = new ArrayList<Header>();
            for (Map.Entry<String, String> header : marked.entrySet()) {
                entry.allResponseHeaders.add(new Header(header.getKey(), header.getValue()));
            }
        }
        return Response.<Object>success(new Parsed<T>(parsed.result, cached), entry);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        Parsed<T> parsed = (Parsed<T>) response;
        if (parsed.cached) {
            cacheDelivered = true;
            if (cacheListener != null) {
                cacheListener.a(parsed.value);
            }
        } else {
            networkDelivered = true;
            if (listener != null) {
                listener.a(parsed.value);
            }
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        networkDelivered = true;
        super.deliverError(error);
    }

    /**
     * Called by the queue when this request is done. A cache-first request whose stored copy was
     * handed on and whose refresh brought nothing new was answered "not modified".
     */
    void finished() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cacheDelivered && !networkDelivered && notModifiedListener != null && !isCanceled()) {
                    notModifiedListener.a();
                }
            }
        });
    }

    private static final class Parsed<T> {
        final T value;
        final boolean cached;

        Parsed(T value, boolean cached) {
            this.value = value;
            this.cached = cached;
        }
    }
}
