package com.android.volley2;

import com.android.volley2.error.VolleyError;

/**
 * Stand-in for the Volley fork's Response: a parsed result or an error, and the listeners a
 * request reports to (result, error, cached copy, not modified).
 */
public class h<T> {
    final T result;
    final VolleyError error;

    private h(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /**
     * A parsed result. The cache entry that is stored is always built from the response headers,
     * so {@code cacheEntry} is not used.
     */
    public static <T> h<T> a(T result, a_2.a cacheEntry) {
        return new h<T>(result, null);
    }

    public static <T> h<T> a(VolleyError error) {
        return new h<T>(null, error);
    }

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(VolleyError error);
    }

    public interface c<T> {
        void a(T response);
    }

    public interface d {
        void a();
    }
}
