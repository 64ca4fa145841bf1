package com.android.volley2;

import com.android.volley.Cache;

/**
 * Stand-in for the Volley fork's Cache: hands on to the real Volley 1.2.1 disk cache of the
 * queue.
 */
public class a_2 {
    private final Cache cache;

    a_2(Cache cache) {
        this.cache = cache;
    }

    public a a(String key) {
        Cache.Entry entry = cache.get(key);
        return entry == null ? null : new a(entry.data);
    }

    public void b(String key) {
        cache.remove(key);
    }

    public void clear() {
        cache.clear();
    }

    public static class a {
        public final byte[] a;

        public a(byte[] data) {
            a = data;
        }
    }
}
