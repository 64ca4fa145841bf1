/*
 * Copies the app's common request headers onto every request passing through this OkHttp
 * interceptor, then lets the chain go on with the rebuilt request.
 */
package com.quaderel.news.imageloader.util;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.CommonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives image requests the same headers the API requests carry.
 */
public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The header map is read on every call rather than kept in a field.
        Map<String, String> headers = CommonUtils.getRequestHeaders(BaseApplication.getInstance());
        for (String key : headers.keySet()) {
            CommonUtils.addHeader(builder, key, headers.get(key));
        }
        // Only the rebuilt request goes on; newBuilder leaves the original request unchanged.
        return chain.proceed(builder.build());
    }
}
