/*
 * The OkHttp interceptor lets the request through unchanged. It replaces only the response body
 * with a ProgressResponseBody keyed by the full request URL, and passes
 * ProgressRegistry.progressCallback along.
 */
package com.quaderel.news.imageloader.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Wraps each image response body so its download progress reaches the listener that
 * ProgressRegistry holds for the request's URL.
 */
public class ProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(request.url().toString(), ProgressRegistry.progressCallback, response.body()))
                .build();
    }
}
