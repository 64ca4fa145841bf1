/*
 * Groups the callback shapes that VolleyHelper hands to its requests, one per request kind. Most
 * library-facing methods (onResponse, onErrorResponse, parseNetworkResponse, getHeaders) forward
 * by default to simpler hooks that do nothing or pass their input through. Implementers therefore
 * override only the hooks they need. StringResponseCallback and ResponseListener have no defaults
 * and must be implemented in full.
 */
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
     * onResponse and onErrorResponse route to onSuccess and onError, while onCache, onNotModify
     * and onStart do nothing unless overridden.
     */
    interface CacheListener{
        default void onResponse(com.android.volley2.a.a.a_2 entry) { onSuccess(entry); }
        default void onErrorResponse(VolleyError error) { onError(error); }
        default void onCache(com.android.volley2.a.a.a_2 entry) { }
        default void onNotModify() { }
        default void onStart() { }
        default void onSuccess(com.android.volley2.a.a.a_2 entry) { }
        default void onError(VolleyError error) { }
    }

    /**
     * getHeaders, buildParts and getMultipartData chain into each other, so overriding any one of
     * them supplies the map that VolleyHelper.multipartPost returns from its request. With none of
     * them overridden, the map is null.
     */
    interface HeaderCallback<E> {
        default void onResponse(E response) { onSuccess(response); }
        default void onErrorResponse(VolleyError error) { onError(error); }
        default Map<String, i.a> getHeaders(i request) { return buildParts(request); }
        default void onSuccess(E response) { }
        default void onError(VolleyError error) { }
        default Map<String, i.a> buildParts(i request) { return getMultipartData(request); }
        default Map<String, i.a> getMultipartData(i request) { return null; }
    }

    interface StringListener<E> {
        default void onResponse(String response) { onSuccess(response); }
        default void onErrorResponse(VolleyError error) { onError(error); }
        /**
         * Each of these three runs the named hook first and then the one-letter hook with the same
         * argument. No default here calls onFinish, onRequestFinish or a().
         */
        default void onCache(String response) { onExistCache(response); b(response); }
        default void onNotModify() { }
        default void onStart() { }
        default void onSuccess(String response) { handleExistResponse(response); a(response); }
        default void onError(VolleyError error) { handleExistError(error); a(error); }
        default void onFinish(String response) { }
        default void onExistCache(String response) { }
        default void handleExistResponse(String response) { }
        default void handleExistError(VolleyError error) { }
        default void onRequestFinish() { }
        default void a() { }
        default void a(String response) { }
        default void a(VolleyError error) { }
        default void b(String response) { }
    }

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

    interface ResponseCacheCallback<E> {
        default void onResponse(E response) { onSuccess(response); }
        default void onErrorResponse(VolleyError error) { onError(error); }
        default void onCache(E response) { onCacheLoaded(response); }
        default void onNotModify() { }
        /**
         * VolleyHelper.requestParse passes each non-null response through here before parsing. By
         * default, onNetworkResponse returns the response unchanged.
         */
        default NetworkResponse parseNetworkResponse(NetworkResponse response) { return onNetworkResponse(response); }
        default void onStart() { }
        default void onSuccess(E response) { }
        default void onError(VolleyError error) { }
        default void onCacheLoaded(E response) { }
        default NetworkResponse onNetworkResponse(NetworkResponse response) { return response; }
    }
}
