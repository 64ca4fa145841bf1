/*
 * Builds signature headers for API requests to a fixed set of host domains, and fetches and caches
 * the sign key that gates them. fetchSignKey makes a blocking request to /version/sign.
 * parseSignResponse reads its "sign" field, and saveSignKey writes the transformed value to
 * AppConfig.channelId and MmkvPrefs. buildSignHeaders returns null until needsSignKey finds a
 * stored key, so a successful fetch must come before any request is signed. The key itself is not
 * an input to hmacSign: the signature mixes the device uuid, URL path, api key, time and app
 * secret.
 */
package com.quaderel.news.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.config.ApiUrls;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @desc 签名工具类 如果没有正确生成 header header中不添加相关字段 直接返回为null
 */

@NBSInstrumented
public class HttpSigner {
    /**
     * In-memory copy of the stored key, filled from MmkvPrefs only while empty. Once non-empty it
     * is not re-read, even after saveSignKey writes a new value.
     */
    private static String cachedSignKey;

    /**
     * Always passes true, so the calling thread blocks on the network call, bounded by the
     * 3-second timeouts set in requestSignKey.
     */
    public static boolean fetchSignKey() {
        return requestSignKey(true);
    }

    /**
     * Each failed precondition returns null rather than an empty map: no stored key, unmatched
     * host, null url(), or empty app secret. Callers must treat null as "add no signing headers".
     */
    public static Map<String, String> buildSignHeaders(HttpUrl url) {
        if (needsSignKey()) {
            return null;
        }
        if (!isSignedHost(url)) {
            return null;
        }
        if (url.url() == null) {
            return null;
        }
        String path = url.url().getPath();
        String appSecret = CommonUtils.getAppSecret();
        if (TextUtils.isEmpty(appSecret)) {
            return null;
        }
        String apiKey = "sportsapp.example";
        String deviceUuid = CommonUtils.getDeviceUuid(BaseApplication.getInstance());
        // Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000". The same
        // string goes into both the sign and the "time" header, so the two always agree.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String reqSign = hmacSign(path, deviceUuid, appSecret, apiKey, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("api-key", apiKey);
        headers.put("time", time);
        headers.put("sign", reqSign);
        return headers;
    }

    /**
     * matches() with a leading ".*" means the host must end with one of the listed names:
     * "api.newsapp.example" passes, "newsapp.example.org" does not. The dots in the alternatives
     * are unescaped, so each one matches any character.
     */
    public static boolean isSignedHost(HttpUrl url) {
        if (url == null) {
            return false;
        }
        String host = url.host();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return Pattern.compile(".*(" + "newsapp.example|newsapp-net.example|sportsapp.example|redapp.example" + ")").matcher(host).matches();
    }

    /**
     * The message is device_uuid + path + api_key + time + app_secret, concatenated in that order,
     * and the api_key bytes serve as the HMAC-SHA256 key. Any exception yields "", and the 32-byte
     * digest encodes to 44 Base64 characters.
     */
    public static String hmacSign(String path, String device_uuid, String app_secret, String api_key, String time) {
        String sign = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(device_uuid);
            sb.append(path);
            sb.append(api_key);
            sb.append(time);
            sb.append(app_secret);
            String serect = sb.toString();

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(api_key.getBytes(), "HmacSHA256"));
            byte[] hmac = mac.doFinal(serect.getBytes());

            // Base64.DEFAULT wraps lines and appends a newline, which the loop below strips so the
            // value fits on one header line.
            sign = Base64.encodeToString(hmac, Base64.DEFAULT);
            if (!TextUtils.isEmpty(sign)) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < sign.length(); i++) {
                    char c = sign.charAt(i);
                    if (c == '\n' || c == '\r') {
                        continue;
                    } else {
                        buffer.append(sign.subSequence(i, i + 1));
                    }
                }
                Logger.debug("HttpSignUtil", buffer.toString());
                return buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * True when neither the in-memory cache nor MmkvPrefs holds a non-empty key.
     */
    public static boolean needsSignKey() {
        return TextUtils.isEmpty(getSignKey());
    }

    /**
     * With sync true it blocks and returns whether a key was parsed and saved. With sync false it
     * returns true at once, whatever the outcome, and parsing happens later in the OkHttp
     * callback. A new client with 3-second timeouts is built on every call.
     */
    private static boolean requestSignKey(boolean sync) {
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        //设置读取超时时间
        builder.readTimeout(3000, TimeUnit.MILLISECONDS);
        //设置写的超时时间
        builder.writeTimeout(3000, TimeUnit.MILLISECONDS);
        Request.Builder req_builder = new Request.Builder();
        req_builder.url(HttpUrl.parse(ApiUrls.apiHost + "/version/sign"));
        // Copies the app's common headers onto the key request; a null map sends it without them.
        Map<String, String> map = CommonUtils.getCommonHeaders(BaseApplication.getInstance());
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                CommonUtils.addHeader(req_builder, key, map.get(key));
            }
        }
        OkHttpClient client = builder.build();
        Request req = req_builder.build();
        // The instanceof test holds for any non-null client, so the call is created through the
        // instrumentation wrapper.
        Call call = client instanceof OkHttpClient ? NBSOkHttp3Instrumentation.newCall((okhttp3.OkHttpClient) client, req) : client.newCall(req);
        try {
            if (!sync) { // 非同步
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.debug("HttpSignUtil", "request Async onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.debug("HttpSignUtil", "request Async onResponse");
                        parseSignResponse(response);
                    }
                });
                return true;
            } else {  // 同步
                Response response = call.execute();
                Logger.debug("HttpSignUtil", "request Sync onResponse:" + response.code());
                // A non-2xx response falls through to return false without parsing.
                if (response.isSuccessful()) {
                    return parseSignResponse(response);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getSignKey() {
        if (TextUtils.isEmpty(cachedSignKey)) {
            cachedSignKey = MmkvPrefs.getHttpSign(BaseApplication.getInstance());
        }
        return cachedSignKey;
    }

    /**
     * Returns true only when the body is a JSON object with a non-empty "sign" and saveSignKey
     * completes. A body that parses to null throws at getString, and that exception, like one from
     * saveSignKey, is caught and yields false.
     */
    private static boolean parseSignResponse(Response response) {
        try {
            if (response == null || !response.isSuccessful()) {
                return false;
            }
            String json = null;
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            // string() consumes the body, so the response cannot be read again afterwards.
            json = body.string();

            JSONObject object = JSON.parseObject(json);
            String sign = object.getString("sign");
            if (!TextUtils.isEmpty(sign)) {
                saveSignKey(sign);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the transformed key, not the raw response value. It leaves cachedSignKey alone, so
     * getSignKey sees the new value only while the cache is still empty.
     */
    private static void saveSignKey(String sign) throws Exception {
        String key = CommonUtils.transformSignKey(sign);
        AppConfig.channelId = key;
        MmkvPrefs.setHttpSign(BaseApplication.getInstance(), key);
    }
}
