/*
 * Stand-in for the app's API servers (see ApiServer): one parsed HTTP request. Query string,
 * form body, JSON body and multipart parts all land in one parameter map; files keep their bytes.
 */
package com.all.cricketball.stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    /** One uploaded file of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    final HttpExchange ex;
    final String method;
    final String path;
    final String query;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    Matcher m;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getRawPath();
        this.query = ex.getRequestURI().getRawQuery();
        parseUrlEncoded(query);
        byte[] body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        JSONObject o = JSON.parseObject(text);
                        for (Map.Entry<String, Object> e : o.entrySet()) {
                            params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                        }
                    } catch (RuntimeException e) {
                        params.put("body", text);
                    }
                } else {
                    parseUrlEncoded(text);
                }
            }
        }
    }

    String g(int group) {
        return m.group(group);
    }

    long gl(int group) {
        try {
            return Long.parseLong(m.group(group));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String p(String name) {
        return params.get(name);
    }

    String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    int pi(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    long pl(String name, long def) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The first non-empty value among several parameter or header names. */
    String any(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v == null || v.isEmpty()) {
                v = header(n);
            }
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** The session token, wherever the client put it. */
    String token() {
        String auth = header("Authorization");
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) {
            return auth.substring(7).trim();
        }
        String t = any("token", "access_token", "access-token", "X-Token");
        if (t != null) {
            return t;
        }
        String cookie = header("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && (kv[0].equals("token") || kv[0].equals("access_token"))) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The device that sent the request: its uuid header or parameter, else its address. */
    String device() {
        String d = any("uuid", "af_uuid", "device-id", "deviceid", "udid", "X-Device-Id", "device");
        return d != null ? d : "addr:" + ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String b = type.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"")) {
            b = b.substring(1, b.length() - 1);
        }
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = null;
            String filename = null;
            String ctype = null;
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (low.startsWith("content-type")) {
                    ctype = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(name, filename, ctype, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        Matcher mm = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return mm.find() ? mm.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
