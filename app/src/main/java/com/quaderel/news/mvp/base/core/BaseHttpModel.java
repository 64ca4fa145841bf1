/*
 * Funnels a model's HTTP calls through the VolleyHelper singleton and attaches this model's
 * request tag to each one. Each overload only chooses a VolleyHelper entry point (typed get or
 * post, string, array, download, multipart, parse or bytes) and fills the arguments it does not
 * take with null or false. The tag is the only state. It is read through getRequestTag at call
 * time, so setRequestTag affects only requests made after it. Overloads without a shouldCache
 * parameter pass false.
 */
package com.quaderel.news.mvp.base.core;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.util.Logger;
import com.android.volley2.NetworkResponse;
import com.android.volley2.j;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：http请求
 */
public class BaseHttpModel {

    private static final String TAG = "BaseMvpModel";

    /**
     * The only constructor always overwrites this initial value. Each request method reads the
     * field through getRequestTag.
     */
    private String mRequestTag = "requestTag";

    /**
     * Each model must be given its tag up front. The value is stored as given, null included.
     */
    public BaseHttpModel(String requestTag) {
        mRequestTag = requestTag;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    /**
     * Requests already handed to VolleyHelper were given the previous value. Only later calls see
     * the new tag.
     */
    public void setRequestTag(String tag) {
        this.mRequestTag = tag;
    }

    /**
     * Simplest typed GET: a response class only, both map arguments null, caching off.
     */
    public <E> void httpGet(final String url,
                            final Class<E> response,
                            final HttpCallbacks.ResponseListener<E> listener) {
        // Logs the url exactly as given, before it is handed to VolleyHelper.
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, response, null,
                null, listener, getRequestTag(), false);
    }


    /**
     * Takes a fastjson TypeReference instead of a Class, for generic result types such as lists
     * that a Class literal cannot express. The caller chooses caching.
     */
    public <E> void httpGet(final String url,
                            final TypeReference<E> type,
                            final HttpCallbacks.ResponseListener<E> listener,
                            final boolean shouldCache) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, type, null,
                null, listener, getRequestTag(), shouldCache);
    }


    /**
     * Same as the first overload, except that the caller decides caching.
     */
    public <E> void httpGet(final String url,
                            final Class<E> response,
                            final HttpCallbacks.ResponseListener<E> listener,
                            final boolean shouldCache) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, response, null,
                null, listener, getRequestTag(), shouldCache);
    }

    /**
     * Forwards header as the third argument of get and leaves the fourth null.
     */
    public <E> void httpGet(final String url,
                            final Class<E> response,
                            final Map<String, String> header,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, response, header,
                null, listener, getRequestTag(), false);
    }

    /**
     * Unlike the overload above, this puts its map in the fourth argument of get and leaves the
     * third null. The parameter order (map before class) is what tells the two apart at compile
     * time.
     */
    public <E> void httpGet(final String url,
                            final Map<String, String> headers,
                            final Class<E> response,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, response, null,
                headers, listener, getRequestTag(), false);
    }

    /**
     * Like the previous overload, with the map in the fourth argument, plus a caching flag. The
     * listener comes last here.
     */
    public <E> void httpGet(final String url,
                            final Class<E> response,
                            final Map<String, String> headers,
                            final boolean shouldCache,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().get(url, response, null,
                headers, listener, getRequestTag(), shouldCache);
    }

    /**
     * GET whose body comes back as a string. params and the j argument go to requestString, with a
     * null header map.
     */
    public void httpGetStr(final String url,
                           final HashMap<String, String> params,
                           boolean shouldCache,
                           final HttpCallbacks.StringListener stringListener,
                           final j errorListener) {
        Logger.info(TAG, "httpGetStr::" + url);
        VolleyHelper.getInstance().requestString(0 /* GET */, url, params, null,
                stringListener, getRequestTag(), shouldCache, errorListener);
    }

    /**
     * Same as above, but null is passed where the j argument would go.
     */
    public void httpGetStr(final String url,
                           final HashMap<String, String> params,
                           boolean shouldCache,
                           final HttpCallbacks.StringListener stringListener) {
        Logger.info(TAG, "httpGetStr::" + url);
        VolleyHelper.getInstance().requestString(0 /* GET */, url, params, null,
                stringListener, getRequestTag(), shouldCache, null);
    }

    /**
     * General string request. The caller supplies the method code directly, using the same numeric
     * codes the helpers pass, for example 0 as in httpGetStr or 1 as in httpPostStr.
     */
    public void httpStr(int method, final String url,
                        final Map<String, String> params,
                        final Map<String, String> headers,
                        final HttpCallbacks.StringListener stringListener,
                        boolean shouldCache,
                        final j errorListener) {
        Logger.info(TAG, "httpGetStr::" + url);
        VolleyHelper.getInstance().requestString(method,url,params, headers,
                stringListener, getRequestTag(), shouldCache, errorListener);
    }

    /**
     * GET through requestWithArray with a TypeReference target, no params and caching off.
     */
    public <E> void httpGetWithArray(final String url,
                            final TypeReference<E> objectType,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().requestWithArray(0 /* GET */, url, null, objectType,
                listener, getRequestTag(), false);
    }

    /**
     * Same as above, with a caller-chosen caching flag.
     */
    public <E> void httpGetWithArray(final String url,
                            final TypeReference<E> objectType,
                            final HttpCallbacks.ResponseListener<E> listener,
                                     boolean shouldCache) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().requestWithArray(0 /* GET */, url, null, objectType,
                listener, getRequestTag(), shouldCache);
    }

    /**
     * params is a raw Map, so any map type compiles here. It is passed on unchanged as the third
     * argument.
     */
    public <E> void httpGetWithArray(final String url, final Map params,
                                     final TypeReference<E> objectType,
                                     final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().requestWithArray(0 /* GET */, url, params, objectType,
                listener, getRequestTag(), false);
    }

    /**
     * POST with no params and no headers, caching off.
     */
    public <E> void httpPost(final String url, final Class<E> response,
                             final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, "Post::" + url);
        VolleyHelper.getInstance().post(url, response, null, null,
                listener, getRequestTag(), false);
    }
    /**
     * params goes in the third argument of post, and headers is null.
     */
    public <E> void httpPost(final String url,
                             final Class<E> response,
                            final Map<String, String> params,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, "Post::" + url);
        VolleyHelper.getInstance().post(url, response, params,
                null, listener, getRequestTag(), false);
    }

    /**
     * POST without params or headers, with caching chosen by the caller.
     */
    public <E> void httpPost(final String url, final Class<E> response,
                             final HttpCallbacks.ResponseListener<E> listener,
                             boolean shouldCache) {
        Logger.info(TAG, "Post::" + url);
        VolleyHelper.getInstance().post(url, response, null, null,
                listener, getRequestTag(), shouldCache);
    }

    /**
     * Headers come before params here, but go to the fourth argument of post while params go to
     * the third. Swapping the two maps at a call site still compiles, because both share one type.
     */
    public <E> void httpPost(final String url,
                             final Map<String, String> headers,
                             final Map<String, String> params,
                             final Class<E> response,
                             final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, "Post::" + url);
        VolleyHelper.getInstance().post(url, response, params,
                headers, listener, getRequestTag(), false);
    }

    /**
     * This overload forwards its map in the third slot of post, like the other params overloads.
     */
    public <E> void httpPost(final String url,
                             final Map<String, String> params,
                             final Class<E> response,
                             final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, "Post::" + url);
        // The header argument stays null and caching is off.
        VolleyHelper.getInstance().post(url, response, params,
                null, listener, getRequestTag(), false);
    }

    /**
     * POST returning a string body, with no header map and null where the j argument would go.
     */
    public void httpPostStr(final String url,
                            final Map<String, String> params,
                            boolean shouldCache,
                            final HttpCallbacks.StringListener listener) {
        Logger.info(TAG, "httpPostStr::" + url);
        VolleyHelper.getInstance().requestString(1 /* POST */, url, params, null,
                listener, getRequestTag(), shouldCache, null);
    }

    /**
     * Same POST string request, with the j argument passed through.
     */
    public void httpPostStr(final String url,
                            final Map<String, String> params,
                            boolean shouldCache,
                            final HttpCallbacks.StringListener stringListener,
                            final j error) {
        Logger.info(TAG, "httpPostStr::" + url);
        VolleyHelper.getInstance().requestString(1 /* POST */, url, params, null,
                stringListener, getRequestTag(), shouldCache, error);
    }

    /**
     * POST through requestWithArray with no params and caching off.
     */
    public <E> void httpPostWithArray(final String url,
                            final TypeReference<E> objectType,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().requestWithArray(1 /* POST */, url, null, objectType,
                listener, getRequestTag(), false);
    }
    /**
     * Same as above, with a raw-typed params map passed as the third argument.
     */
    public <E> void httpPostWithArray(final String url, final Map params,
                            final TypeReference<E> objectType,
                            final HttpCallbacks.ResponseListener<E> listener) {
        Logger.info(TAG, url);
        VolleyHelper.getInstance().requestWithArray(1 /* POST */, url, params, objectType,
                listener, getRequestTag(), false);
    }

    /**
     * 下载文件。
     *
     * @param url         下载地址。
     * @param destination 保存路径。
     * @param listener    下载完成监听。
     */
    public void download(final String url,
                         final String destination,
                         final HttpCallbacks.StringListener listener,
                         final j error) {
        // Not logged, unlike the GET and POST helpers, but the request tag is still passed.
        VolleyHelper.getInstance().download(url,destination,listener, getRequestTag(), error);
    }

    /**
     * 下载文件。
     *
     * @param url         下载地址。
     * @param destination 保存路径。
     * @param listener    下载完成监听。
     */
    public void download(final String url, final String destination, final HttpCallbacks.StringListener listener) {
        // Delegates to the four-argument overload, with null for the j argument.
        download(url,destination,listener, null);
    }

    /**
     * 文件上传
     * @param url 地址
     * @param params 参数
     * @param filename 文件对应key
     */
    public void httpMultipartPost(String url,Map<String, String> params,
                                  final Map<String, String> filename, j errorListener,
                                  HttpCallbacks.HeaderCallback<NetworkResponse> callback) {
        // The method code is fixed at 1, the same code the other POST helpers pass. The callback
        // is typed on NetworkResponse rather than on a parsed entity.
        VolleyHelper.getInstance().multipartPost(1 /* POST */, url, params, filename, errorListener, callback, getRequestTag());
    }

    /**
     * 通过回调解析
     */
    public <E> void httpParse(int method, String url, Class<E> entityClass, Map<String, String> params,
                              Map<String, String> headers, boolean shouldCache,
                              final HttpCallbacks.ResponseCacheCallback<E> listener) {
        // Arguments are reordered for requestParse: the listener comes before the tag, and the
        // caching flag comes last.
        VolleyHelper.getInstance().requestParse(method, url, entityClass, params, headers,
                listener, getRequestTag(), shouldCache);
    }

    public void httpStrParse(int method, final String url, Map<String, String> params, Map<String, String> headers,
                             HttpCallbacks.StringResponseCallback listener,
                             boolean shouldCache,
                             final j errorListener) {
        // Passes everything straight through to requestStrParse, with the tag inserted between the
        // listener and the caching flag.
        VolleyHelper.getInstance().requestStrParse(method, url, params, headers, listener,
                getRequestTag(), shouldCache, errorListener);
    }

    /**
     * 以 byte[] 形式获取结果。
     */
    public void httpBytes(final int method, final String url, final Map<String, String> params,
                          final Map<String, String> headers, final j errorListener,
                          final boolean shouldCache, final HttpCallbacks.CacheListener cacheListener) {
        // The tag goes before the j argument and the caching flag, and cacheListener comes last.
        VolleyHelper.getInstance().requestBytes(method, url, params, headers, getRequestTag(),
                errorListener, shouldCache, cacheListener);
    }

}
