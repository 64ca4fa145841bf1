/*
 * Builds one multipart/form-data body: each getParams() entry becomes a text part, then each a()
 * entry becomes a file part with its file name and type, then the closing boundary follows. Here
 * a() gives null, so only text parts go out, and the parsed result is the raw response.
 */
package com.android.volley2.a;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.h;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for the Volley fork's multipart request that hands on the whole response: the form
 * parameters and the byte parts from {@link #a()} go out as one multipart/form-data body.
 */
public class i extends Request<NetworkResponse> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String boundary = "volley2-" + System.nanoTime();

    public i(int method, String url, h.b<NetworkResponse> listener, h.a errorListener) {
        super(method, url, listener, null, null, errorListener);
    }

    /** The byte parts, by form name. */
    protected Map<String, a> a() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            Map<String, a> parts = a();
            if (parts != null) {
                for (Map.Entry<String, a> part : parts.entrySet()) {
                    a data = part.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                            + "\"; filename=\"" + data.fileName + "\"\r\nContent-Type: " + data.mimeType + "\r\n\r\n");
                    if (data.data != null) {
                        out.write(data.data);
                    }
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF8));
    }

    @Override
    protected h<NetworkResponse> a(NetworkResponse response) {
        return h.a(response, null);
    }

    /** One byte part. */
    public class a {
        final String fileName;
        final byte[] data;
        final String mimeType;

        public a(String fileName, byte[] data, String mimeType) {
            this.fileName = fileName;
            this.data = data;
            this.mimeType = mimeType;
        }
    }
}
