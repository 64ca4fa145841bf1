package com.android.volley2;

import com.android.volley.RequestQueue;

/**
 * Stand-in for the Volley fork's RequestQueue: hands the requests on to the real Volley 1.2.1
 * queue, its cache and dispatchers.
 */
public class g {
    private final RequestQueue queue;
    private final a_2 cache;

    public g(RequestQueue queue) {
        this.queue = queue;
        cache = new a_2(queue.getCache());
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(com.android.volley.Request<Object> request) {
                if (request instanceof Request) {
                    ((Request<?>) request).finished();
                }
            }
        });
    }

    public a_2 d() {
        return cache;
    }

    public <T> Request<T> a(Request<T> request) {
        queue.add(request);
        return request;
    }

    public void a(Object tag) {
        queue.cancelAll(tag);
    }

    public void b() {
        queue.stop();
    }
}
