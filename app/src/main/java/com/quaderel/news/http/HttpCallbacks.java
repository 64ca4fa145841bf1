package com.quaderel.news.http;

import com.android.volley2.NetworkResponse;
import com.android.volley2.a.i;
import com.android.volley2.error.VolleyError;

import java.util.Map;

/**
 * 网络请求回调接口定义
 */

public interface HttpCallbacks {

    /**
     * Callbacks for raw entries: a fresh response, a cached copy, a not-modified signal or an
     * error.
     */
    interface CacheListener{
        void onResponse(com.android.volley2.a.a.a_2 entry);
        void onErrorResponse(VolleyError error);
        void onCache(com.android.volley2.a.a.a_2 entry);
        void onNotModify();
    }

    /**
     * Also supplies the headers for its request when asked.
     */
    interface HeaderCallback<E> {
        void onResponse(E response);
        void onErrorResponse(VolleyError error);
        Map<String, i.a> getHeaders(i request);
    }

    interface StringListener<E> {
        void onResponse(String response);
        void onErrorResponse(VolleyError error);
        void onCache(String response);
        void onNotModify();
    }

    /**
     * Same callbacks as StringListener, plus a hook that may rewrite the raw response before it is
     * parsed.
     */
    interface StringResponseCallback<E> {
        void onResponse(String response);
        void onErrorResponse(VolleyError error);
        void onCache(String response);
        void onNotModify();
        NetworkResponse parseNetworkResponse(NetworkResponse response);
    }

    interface ResponseListener<E> {
        void onResponse(E response);
        void onErrorResponse(VolleyError error);
        void onCache(E response);
        void onNotModify();
    }

    /**
     * Typed counterpart of StringResponseCallback: the parse hook runs before conversion to E.
     */
    interface ResponseCacheCallback<E> {
        void onResponse(E response);
        void onErrorResponse(VolleyError error);
        void onCache(E response);
        void onNotModify();
        NetworkResponse parseNetworkResponse(NetworkResponse response);
    }
}
