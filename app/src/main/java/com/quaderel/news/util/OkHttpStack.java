/*
 * Executes volley2 requests on OkHttp and converts each result back into an Apache HttpResponse.
 * The overriding a method calls executeRequest with signing enabled, which may first obtain a sign
 * key. It then builds the URL, headers, method and body through the static helpers, runs the call
 * synchronously and copies status, body stream and headers into a BasicHttpResponse. Each instance
 * owns one OkHttpClient, built in the instance initializer and reused for all of its calls.
 */
package com.quaderel.news.util;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.android.volley2.Request;
import com.android.volley2.a.g;
import com.android.volley2.b.f;
import com.android.volley2.error.AuthFailureError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

@NBSInstrumented
public class OkHttpStack implements f {

    private final OkHttpClient client;

    {
        // Connect and read timeouts are both 15 seconds; a stalled server makes execute fail with
        // an IOException.
        OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        client = okHttpClient;
    }

    @Override
    public HttpResponse a(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        return executeRequest(request, additionalHeaders, true);
    }

    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders, boolean needSignKey) throws IOException, AuthFailureError {
        // A failed key fetch is only printed; the request still goes out with whatever headers
        // buildSignHeaders then returns.
        if (needSignKey && HttpSigner.needsSignKey()) {
            try {
                HttpSigner.fetchSignKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        // The string from request.f() goes through CommonUtils.formatUrl before parsing, and the
        // parsed HttpUrl serves both for the sign headers and as the request target.
        HttpUrl httpUrl = HttpUrl.parse(CommonUtils.formatUrl(request.f()));
        Map<String, String> signHeaders = HttpSigner.buildSignHeaders(httpUrl);
        okHttpRequestBuilder.url(httpUrl);
        Map<String, String> headers = request.k();
        // Headers are added in a fixed order: Language first, then the request's own map, then the
        // signing headers, then additionalHeaders; null maps are skipped.
        CommonUtils.addHeader(okHttpRequestBuilder, "Language", LocaleUtils.getAppLanguage(BaseApplication.getInstance()));
        if (headers != null) {
            for (String key : headers.keySet()) {
                CommonUtils.addHeader(okHttpRequestBuilder, key, headers.get(key));
            }
        }
        if (signHeaders != null) {
            for (String key : signHeaders.keySet()) {
                CommonUtils.addHeader(okHttpRequestBuilder, key, signHeaders.get(key));
            }
        }

        if (additionalHeaders != null) {
            for (String key : additionalHeaders.keySet()) {
                CommonUtils.addHeader(okHttpRequestBuilder, key, additionalHeaders.get(key));
            }
        }

        setConnectionParametersForRequest(okHttpRequestBuilder, request);

        okhttp3.Request okHttpRequest = okHttpRequestBuilder.build();
        OkHttpClient client = this.client;

        // calls go through the NBS instrumentation so they are monitored
        Call okHttpCall = (!(client instanceof OkHttpClient) ? client.newCall(okHttpRequest) : NBSOkHttp3Instrumentation.newCall((OkHttpClient) client, okHttpRequest));

        // execute blocks until the response headers arrive, so this must not run on the main
        // thread; network failures reach the caller as IOException.
        Response okHttpResponse = okHttpCall.execute();

        StatusLine responseStatus = new BasicStatusLine(
                toProtocolVersion(okHttpResponse.protocol()),
                okHttpResponse.code(),
                okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        // The entity wraps the live body stream, so the consumer must read or close it to release
        // the connection.
        response.setEntity(toHttpEntity(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            // Each name/value pair is added separately, so a header the server repeats, such as
            // two Set-Cookie lines, appears twice in the result.
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }

        return response;
    }

    private static HttpEntity toHttpEntity(Response okHttpResponse) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = okHttpResponse.body();
        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, as with chunked responses, and that value
        // is passed through unchanged.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okHttpResponse.header("Content-Encoding"));

        if (body.contentType() != null) {
            // Only the top-level type is kept: a body of "application/json; charset=utf-8" sets
            // the content type to "application".
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder,
                                                          Request<?> request) throws IOException, AuthFailureError {
        // The integer from request.b() selects the verb: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5
        // OPTIONS, 6 TRACE, 7 PATCH; any other value throws IllegalStateException.
        switch (request.b()) {
            case -1:
                // GET, or POST when a post body is present
                byte[] postBody = request.o();
                // With no body the builder keeps OkHttp's default method, GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(
                            MediaType.parse(request.n()), postBody));
                }
                break;
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                // Requests of type g get a multipart form body; every other POST sends its bytes
                // as one body.
                if (request instanceof g) {
                    builder.post(createMultipartBody((g<?>) request));
                } else {
                    builder.post(createRequestBody(request));
                }
                break;
            case 2:
                builder.put(createRequestBody(request));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // Any protocol not listed here throws IllegalAccessError, which is an Error, not an
        // IOException.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    private static RequestBody createRequestBody(Request<?> r) throws AuthFailureError {
        byte[] body = null;
        try {
            // Running out of memory while the bytes are produced is caught and logged at info
            // level, leaving body null.
            body = r.s();
        } catch (java.lang.OutOfMemoryError e) {
            Logger.info("OkHttp3Stack", e.getMessage());
        }
        // A null body is sent as an empty body with the same media type, so the request does not
        // fail.
        if (body == null) {
            return RequestBody.create(MediaType.parse(r.r()), "");
        }
        return RequestBody.create(
                MediaType.parse(r.r()),
                body);
    }

    private static RequestBody createMultipartBody(g<?> request) throws AuthFailureError {
        List<g.a> attachments = request.C();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (g.a attach : attachments) {
            // Field b is used as the part name, c as the file name, d as the media type and a as
            // the file path. The file is streamed when the body is written, so a missing file
            // fails at send time, not here.
            builder.addFormDataPart(attach.b, attach.c,
                    RequestBody.create(MediaType.parse(attach.d), new File(attach.a)));
        }
        Map<String, g.b> params = request.a();
        if (params != null && !params.isEmpty()) {
            for (String name : params.keySet()) {
                // Parameters are skipped when the name is empty, the entry is null or its value a
                // is empty, so empty form fields are not sent.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                g.b nameValuePair = params.get(name);
                if (nameValuePair == null) {
                    continue;
                }
                if (TextUtils.isEmpty(nameValuePair.a)) {
                    continue;
                }
                builder.addFormDataPart(name, nameValuePair.a);
            }
        }
        byte[] body = request.s();
        // Raw request bytes, when present, are appended as one extra part with no name or
        // disposition header.
        if (body != null) {
            builder.addPart(
                    RequestBody.create(
                            MediaType.parse(request.r()), body)
            );
        }
        return builder.build();
    }
}
