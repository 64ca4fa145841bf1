package com.android.volley2.a;

import android.os.Handler;
import android.os.Looper;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.a_2;
import com.android.volley2.h;

/**
 * Stand-in for the Volley fork's ClearCacheRequest: clears the cache on the cache thread when
 * the queue reaches it, then runs the callback on the main thread.
 */
public class b extends Request<Object> {
    private final a_2 cache;
    private final Runnable callback;

    public b(a_2 cache, Runnable callback) {
        super(0, null, null, null, null, null);
        this.cache = cache;
        this.callback = callback;
    }

    /** The cache dispatcher asks this first; answering true keeps the request off the network. */
    @Override
    public boolean isCanceled() {
        cache.clear();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(callback);
        }
        return true;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    protected h<Object> a(NetworkResponse response) {
        return null;
    }
}
