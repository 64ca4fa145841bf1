/*
 * Holds one shared request queue and turns each call into a configured request on it. Every
 * builder method creates a request whose anonymous callbacks forward results to the caller's
 * HttpCallbacks listener. It then sets headers, falling back to CommonUtils.getRequestHeaders for
 * the application, plus post values, the flags tied to shouldCache and an optional retry policy,
 * and passes the request to addRequest. init must run first, because addRequest drops requests
 * while the queue field is null, which is also the state after stop. Some builders override the
 * request's parse step to reshape or store the response.
 */
package com.quaderel.news.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.OkHttpStack;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.a.i;
import com.android.volley2.a_2;
import com.android.volley2.b.l;
import com.android.volley2.error.VolleyError;
import com.android.volley2.g;
import com.android.volley2.h;
import com.android.volley2.j;
import com.android.volley2.k;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Http请求完全基于Volley框架进行，封装请求和回调的基本操作回调
 */

public class VolleyHelper {

    /**
     * Created eagerly. The private constructor leaves the queue null, so init has to be called
     * before any request is added.
     */
    private static final VolleyHelper INSTANCE = new VolleyHelper();

    private static final String TAG = "VolleyHelper";

    /**
     * Null before init and after stop. Each method that touches it directly checks for null first.
     */
    private g requestQueue;

    public static VolleyHelper getInstance() {
        return INSTANCE;
    }

    private VolleyHelper() {
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // Each call builds a new queue with a fresh OkHttpStack and replaces the field. An earlier
        // queue is not passed to stop here.
        requestQueue = l.a(context, new OkHttpStack());
    }

    /**
     * 获取请求队列
     * @return
     */
    public g getRequestQueue() {
        return requestQueue;
    }

    /**
     * 读取默认缓存
     * @param key
     * @return
     */
    public byte[] readCache(String key) {
        // Returns null at the first missing step: no queue, no cache from d(), or no entry for
        // key. Otherwise it returns the entry's a field.
        if (requestQueue == null) {
            return null;
        }
        a_2 cache = requestQueue.d();
        if (cache == null) {
            return null;
        }
        final a_2.a entry = cache.a(key);
        if (entry == null) {
            return null;
        }
        return entry.a;
    }

    /**
     * 清理默认缓存
     */
    public void clearCache() {
        if (requestQueue == null) {
            return;
        }
        a_2 cache = requestQueue.d();
        if (cache == null) {
            return;
        }
        // Nothing is removed inline. The cache and a Runnable that only logs go into a
        // com.android.volley2.a.b request, which is queued through the one-argument addRequest and
        // so gets TAG through request.a.
        addRequest(new com.android.volley2.a.b(cache, new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "ClearCacheRequest");
            }
        }));
    }

    /**
     * 添加新的请求，并添加到队列中去
     * @param request 请求
     * @param tag     请求标识
     * @param <T>     请求的返回类型
     */
    public <T> void addRequest(Request<T> request, String tag) {
        if (requestQueue == null) {
            return;
        }
        // An empty or null tag falls back to TAG, so addRequest(r, "") and addRequest(r, null)
        // both pass "VolleyHelper" to r.a.
        request.a(TextUtils.isEmpty(tag) ? TAG : tag);
        k.b("Adding request to queue: %s", request.f());
        requestQueue.a(request);
    }

    /**
     * 添加新的请求，并添加到队列中去
     * @param request 请求
     * @param <T>     请求的返回类型
     */
    public <T> void addRequest(Request<T> request) {
        if (requestQueue == null) {
            return;
        }
        // Unlike the two-argument form, this logs nothing and always passes TAG, whatever the
        // request.
        request.a(TAG);
        requestQueue.a(request);
    }

    /**
     * 取消所有请求队列的请求
     * @param tag 请求标识
     */
    public void cancelAll(Object tag) {
        // Does nothing when the queue is null, that is, before init or after stop.
        if (requestQueue != null) {
            Logger.debug(TAG, "cancel:" + tag);
            requestQueue.a(tag);
        }
    }

    public void stop() {
        // After b(), the field is nulled, so later adds are dropped and cancelAll does nothing
        // until init builds a new queue.
        if (requestQueue != null) {
            requestQueue.b();
            requestQueue = null;
        }
    }

    /**
     * Get请求接口封装接口
     * @param url            请求地址
     * @param targetClass    请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void get(String url, Class<E> targetClass, Map<String, String> post, Map<String, String> headers, HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        // Both get overloads pass 0 as the method and post passes 1. The post map is forwarded
        // unchanged even with 0.
        Logger.info("HttpRequestHelper", "httpGet::" + url);
        send(0, url, targetClass, post, headers, listener, requestTag, shouldCache);
    }

    /**
     * Get请求接口封装接口
     * @param url            请求地址
     * @param typeReference  请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void get(String url, TypeReference<E> typeReference, Map<String, String> post, Map<String, String> headers, HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        Logger.info("HttpRequestHelper", "httpGet::" + url);
        send(0, url, typeReference, post, headers, listener, requestTag, shouldCache);
    }

    /**
     * Post请求封装接口
     * @param url            请求地址
     * @param targetClass    请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void post(String url, Class<E> targetClass, Map<String, String> post, Map<String, String> headers, HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        Logger.info("HttpRequestHelper", "httpPost::" + url);
        send(1, url, targetClass, post, headers, listener, requestTag, shouldCache);
    }

    /**
     * 基础请求操作
     * @param method         请求方式
     * @param url            请求地址
     * @param targetClass    请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void send(int method, String url, final Class<E> targetClass, Map<String, String> post, Map<String, String> headers, final HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        // Headers and post go into the constructor here. The application's default header map is
        // set afterwards through request.a only when headers is null. The TypeReference overload
        // below instead sets post only when it is non-null, and sets headers either way after
        // construction.
        com.android.volley2.a.d<E> request = new com.android.volley2.a.d<E>(method, url, targetClass, headers, post,
                new h.b<E>() {
                    @Override
                    public void a(E response) {
                        // Each callback dereferences listener only when the queue delivers, so a
                        // null listener fails only then. The four callbacks map, in order, to
                        // onResponse, onCache, onNotModify and onErrorResponse.
                        listener.onResponse(response);
                    }
                },
                new h.c<E>() {
                    @Override
                    public void a(E response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        if (headers == null) {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        // Both flags always take the value of shouldCache, and every builder that sets both keeps
        // them equal.
        if (shouldCache) {
            request.b(true);
            request.a(true);
        } else {
            request.b(false);
            request.a(false);
        }
        Logger.info("HttpRequestHelper", "httpGetStr::" + url + " tag:" + requestTag);
        addRequest(request, requestTag);
    }

    /**
     * 基础请求操作
     * @param method         请求方式
     * @param url            请求地址
     * @param typeReference  请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void send(int method, String url, TypeReference<E> typeReference, Map<String, String> post, Map<String, String> headers, final HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        com.android.volley2.a.d<E> request = new com.android.volley2.a.d<E>(method, url, typeReference,
                new h.b<E>() {
                    @Override
                    public void a(E response) {
                        listener.onResponse(response);
                    }
                },
                new h.c<E>() {
                    @Override
                    public void a(E response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        // A null post map skips b(...) entirely instead of passing null through.
        if (post != null) {
            request.b(post);
        }
        // Caller headers replace the default header map. The two are never merged here.
        if (headers != null) {
            request.a(headers);
        } else {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (shouldCache) {
            request.b(true);
            request.a(true);
        } else {
            request.b(false);
            request.a(false);
        }
        Logger.info("HttpRequestHelper", "httpGetStr::" + url + " tag:" + requestTag);
        addRequest(request, requestTag);
    }

    /**
     * 基础请求并进行本地解析操作
     * @param method         请求方式
     * @param url            请求地址
     * @param targetClass    请求响应类
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void requestParse(int method, String url, final Class<E> targetClass, Map<String, String> post, Map<String, String> headers, final HttpCallbacks.ResponseCacheCallback<E> listener, String requestTag, boolean shouldCache) {
        // Same setup as the Class overload of send, but the request subclass lets the listener
        // rework the raw response before parsing.
        com.android.volley2.a.d<E> request = new com.android.volley2.a.d<E>(method, url, targetClass, headers, post,
                new h.b<E>() {
                    @Override
                    public void a(E response) {
                        listener.onResponse(response);
                    }
                },
                new h.c<E>() {
                    @Override
                    public void a(E response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        ){
            @Override
            protected h<E> a(NetworkResponse response) {
                // Only a non-null response with a non-null b field reaches
                // listener.parseNetworkResponse and super.a. Anything else yields h.a(null, null)
                // without calling the listener.
                if (response != null && response.b != null){
                    return super.a(listener.parseNetworkResponse(response));
                }
                return h.a(null, null);
            }
        };
        if (headers == null) {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (shouldCache) {
            request.b(true);
            request.a(true);
        } else {
            request.b(false);
            request.a(false);
        }
        Logger.info("HttpRequestHelper", "httpGetStr::" + url + " tag:" + requestTag);
        addRequest(request, requestTag);
    }

    /**
     * 基础请求操作,并获取字符串的返回
     * @param method         请求方式
     * @param url            请求地址
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     */
    public void requestString(int method, String url, Map<String, String> post, Map<String, String> headers, final HttpCallbacks.StringListener listener, String requestTag, boolean shouldCache, j retryPolicy) {
        Logger.info("HttpRequestHelper", "httpGetStr::" + url);
        // String variant for HttpCallbacks.StringListener. Through the interface defaults, a
        // success runs handleExistResponse and then a(response), and a cached value runs
        // onExistCache and then b(response).
        com.android.volley2.a.h request = new com.android.volley2.a.h(
                method,
                url,
                new h.b<String>() {
                    @Override
                    public void a(String response) {
                        listener.onResponse(response);
                    }
                },
                new h.c<String>() {
                    @Override
                    public void a(String response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        if (headers != null) {
            request.a(headers);
        } else {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (shouldCache) {
            request.b(true);
            request.a(true);
        } else {
            request.b(false);
            request.a(false);
        }
        // Post values and the retry policy are applied after the flags, and only when non-null.
        // With a null retryPolicy, the request keeps whatever policy it was built with.
        if (post != null){
            request.b(post);
        }
        if (retryPolicy != null){
            request.a(retryPolicy);
        }
        addRequest(request, requestTag);
    }

    /**
     * 基础请求操作,并获取字符串的返回
     * @param method         请求方式
     * @param url            请求地址
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     */
    public void requestStrParse(int method, String url, Map<String, String> post, Map<String, String> headers, final HttpCallbacks.StringResponseCallback listener, String requestTag, boolean shouldCache, j retryPolicy) {
        Logger.info("HttpRequestHelper", "httpGetStr::" + url);
        // Like requestString, but the listener is a StringResponseCallback, which has no defaults.
        // Callers must implement parseNetworkResponse as well as the four result methods.
        com.android.volley2.a.h request = new com.android.volley2.a.h(
                method,
                url,
                new h.b<String>() {
                    @Override
                    public void a(String response) {
                        listener.onResponse(response);
                    }
                },
                new h.c<String>() {
                    @Override
                    public void a(String response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }){
            @Override
            protected h<String> a(NetworkResponse response) {
                if (response != null && response.b != null){
                    // super.a parses the NetworkResponse the listener returns, so the callback can
                    // rewrite the response before super.a produces the h<String> result.
                    return super.a(listener.parseNetworkResponse(response));
                }
                return h.a(null, null);
            }
        };
        if (headers != null) {
            request.a(headers);
        } else {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (shouldCache) {
            request.b(true);
            request.a(true);
        } else {
            request.b(false);
            request.a(false);
        }
        if (post != null){
            request.b(post);
        }
        if (retryPolicy != null){
            request.a(retryPolicy);
        }
        addRequest(request, requestTag);
    }


    /**
     * 基础请求操作
     * @param method         请求方式
     * @param url            请求地址
     * @param post           请求数据
     * @param typeReference  请求响应类
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param shouldCache    是否启用缓存
     * @param <E>
     */
    public <E> void requestWithArray(int method, String url, Map post, TypeReference<E> typeReference, final HttpCallbacks.ResponseListener<E> listener, String requestTag, boolean shouldCache) {
        // Only success and error callbacks are wired, so listener.onCache and onNotModify are not
        // reached through this request. Only a(...) gets shouldCache, while b(...) is left as
        // constructed. There is no headers parameter, so the application defaults are always set.
        com.android.volley2.a.d<E> request = new com.android.volley2.a.d<E>(method, url, typeReference,
                new h.b<E>() {
                    @Override
                    public void a(E response) {
                        listener.onResponse(response);
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        if (post != null) {
            request.b(post);
        }
        if (shouldCache) {
            request.a(true);
        } else {
            request.a(false);
        }
        request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        addRequest(request, requestTag);
    }

    /**
     * 基础请求操作,并获取字符串的返回
     * @param url            请求地址
     * @param post           请求数据
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param retryPolicy    请求策略
     */
    public void sendStringRequest(String url, String post, final HttpCallbacks.StringListener listener, String requestTag, j retryPolicy) {
        // Built from url and a post string only, with no method argument. No headers, post map or
        // flags are set here, so apart from an optional retry policy the request is queued as
        // constructed.
        com.android.volley2.a.c request = new com.android.volley2.a.c(
                url,
                post,
                new h.b<String>() {
                    @Override
                    public void a(String response) {
                        listener.onResponse(response);
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        if (retryPolicy != null){
            request.a(retryPolicy);
        }
        addRequest(request, requestTag);
    }

    /**
     * 基础请求操作,并获取NetworkResponse的返回
     * @param method         请求方式
     * @param url            请求地址
     * @param post           请求数据
     * @param headers        请求头
     * @param listener       请求回调
     * @param requestTag     请求标识
     * @param retryPolicy    请求策略
     */
    public void multipartPost(int method, String url, Map<String, String> post, Map<String, String> headers, j retryPolicy, final HttpCallbacks.HeaderCallback<NetworkResponse> listener, String requestTag) {
        // The response type is the raw NetworkResponse. The overridden a() returns whatever
        // listener.getHeaders(this) returns, which is null with HeaderCallback's defaults.
        i request = new i(
                method,
                url,
                new h.b<NetworkResponse>() {
                    @Override
                    public void a(NetworkResponse response) {
                        listener.onResponse(response);
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        ){
            @Override
            protected Map<String, i.a> a() {
                return listener.getHeaders(this);
            }
        };
        if (post != null){
            request.b(post);
        }
        if (headers != null) {
            request.a(headers);
        } else {
            request.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (retryPolicy != null){
            request.a(retryPolicy);
        }
        addRequest(request, requestTag);
    }


    /**
     * 基础请求操作,有缓存存储和读取功能
     * @param method       请求方式
     * @param url          请求地址
     * @param post         请求数据
     * @param headers      请求头
     * @param requestTag   请求标识
     * @param retryPolicy  请求策略
     * @param listener     请求回调
     */
    public void requestBytes(int method, String url, Map<String, String> post, Map<String, String> headers, String requestTag, j retryPolicy, boolean shouldCache, final HttpCallbacks.CacheListener listener) {
        // Delivers com.android.volley2.a.a.a_2 values to a CacheListener. Its defaults route
        // onResponse to onSuccess and onErrorResponse to onError, while onCache and onNotModify do
        // nothing unless overridden.
        com.android.volley2.a.a gzipRequest = new com.android.volley2.a.a(
                method,
                url,
                new h.b<com.android.volley2.a.a.a_2>() {
                    @Override
                    public void a(com.android.volley2.a.a.a_2 response) {
                        listener.onResponse(response);
                    }
                },
                new h.c<com.android.volley2.a.a.a_2>() {
                    @Override
                    public void a(com.android.volley2.a.a.a_2 response) {
                        listener.onCache(response);
                    }
                },
                new h.d() {
                    @Override
                    public void a() {
                        listener.onNotModify();
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }
        );
        if (post != null){
            gzipRequest.b(post);
        }
        if (headers != null) {
            gzipRequest.a(headers);
        } else {
            gzipRequest.a(CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
        }
        if (retryPolicy != null){
            gzipRequest.a(retryPolicy);
        }
        // Only a(...) receives shouldCache here. b(...) is not set for this request.
        gzipRequest.a(shouldCache);
        addRequest(gzipRequest, requestTag);
    }

    /**
     * 下载文件：the body is written to destination, and the listener gets the destination path.
     * @param url          下载地址
     * @param destination  保存路径
     * @param listener     请求回调
     * @param requestTag   请求标识
     * @param retryPolicy  请求策略
     */
    public void download(String url, final String destination, final HttpCallbacks.StringListener listener, String requestTag, j retryPolicy) {
        // Uses method 0 with only success and error callbacks. The overridden a(NetworkResponse)
        // writes the body to destination instead of decoding it, and the success callback forwards
        // the returned string to listener.onResponse.
        com.android.volley2.a.h request = new com.android.volley2.a.h(0, url,
                new h.b<String>() {
                    @Override
                    public void a(String path) {
                        listener.onResponse(path);
                    }
                },
                new h.a() {
                    @Override
                    public void a(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }) {
            @Override
            protected h<String> a(NetworkResponse response) {
                File file = new File(destination);
                // The mkdirs result is not checked. If the directory cannot be made, opening the
                // stream throws FileNotFoundException, an IOException, which the catch below turns
                // into an error result.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // try-with-resources closes the stream on both the success and the error path. Any
                // existing file at destination is truncated when the stream opens.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // A null body still leaves an empty file and returns destination as the
                    // result. For example, b == null gives a zero-length file plus a success
                    // value.
                    if (response.b != null) {
                        out.write(response.b);
                    }
                    return h.a(destination, null);
                } catch (IOException e) {
                    // Write failures are wrapped in a VolleyError and returned through h.a instead
                    // of being thrown from this method.
                    return h.a(new VolleyError(e));
                }
            }
        };
        // a(...) is fixed to false here rather than taken from a parameter, and b(...) is left as
        // constructed.
        request.a(false);
        if (retryPolicy != null) {
            request.a(retryPolicy);
        }
        addRequest(request, requestTag);
    }
}
