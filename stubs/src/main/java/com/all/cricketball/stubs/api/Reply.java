/*
 * Stand-in for the app's API servers (see ApiServer): one HTTP answer. JSON answers may carry the
 * token {host}, which is replaced by the address the client used to reach this server.
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int status;
    final String type;
    final byte[] body;
    final String text;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String type, byte[] body, String text) {
        this.status = status;
        this.type = type;
        this.body = body;
        this.text = text;
    }

    static Reply json(Object o) {
        return json(200, o);
    }

    static Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", null, JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", null, s);
    }

    static Reply html(String s) {
        return new Reply(200, "text/html; charset=utf-8", null, s);
    }

    static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, data, null);
    }

    static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0], null);
    }

    static Reply redirect(String url) {
        return status(302).header("Location", url);
    }

    /** An error body the app reads into its ErrorEntity (errCode, message, errMesg, params). */
    static Reply error(int status, int errCode, String message) {
        return error(status, errCode, message, null);
    }

    static Reply error(int status, int errCode, String message, JSONObject params) {
        JSONObject o = new JSONObject();
        o.put("errCode", errCode);
        o.put("message", message);
        o.put("errMesg", message);
        o.put("errno", errCode);
        o.put("errmsg", message);
        if (params != null) {
            o.put("params", params);
        }
        return json(status, o);
    }

    Reply header(String k, String v) {
        headers.put(k, v);
        return this;
    }

    byte[] bytes(String base) {
        if (body != null) {
            return body;
        }
        return text.replace("{host}", base).getBytes(StandardCharsets.UTF_8);
    }
}
