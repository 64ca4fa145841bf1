package com.android.volley2.a;

import com.android.volley2.Request;
import com.android.volley2.h;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Volley fork's multipart request: file parts ({@link #C()}) and text fields
 * ({@link #a()}), which the app's OkHttpStack sends as multipart form data.
 */
public abstract class g<T> extends Request<T> {
    protected g(int method, String url, h.b<T> listener, h.a errorListener) {
        super(method, url, listener, null, null, errorListener);
    }

    public abstract List<a> C();

    public abstract Map<String, b> a();

    /** A file part: path {@code a}, form name {@code b}, file name {@code c}, MIME type {@code d}. */
    public static class a {
        public String a;
        public String b;
        public String c;
        public String d;
    }

    /** A text field value. */
    public static class b {
        public String a;
    }
}
