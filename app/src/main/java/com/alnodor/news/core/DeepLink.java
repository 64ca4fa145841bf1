package com.alnodor.news.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeepLink {
    /**
     * These fields are public and mutable, and buildUri reads them on every call, so changes made
     * after build() show up in the next URI.
     */
    public String host;
    public List<String> pathSegments;
    public Map<String, String> queryParams;

    private DeepLink(Builder builder) {
        this.host = builder.host;
        this.pathSegments = builder.pathSegments;
        this.queryParams = builder.queryParams;
    }

    public String buildUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("af:/");
        if (!TextUtils.isEmpty(host)) {
            sb.append("/" + host);
        }
        if (pathSegments != null && !pathSegments.isEmpty()) {
            for (String str : pathSegments) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                sb.append("/" + str);
            }
        }
        if (queryParams != null && !queryParams.isEmpty()) {
            // first decides whether "?" or "&" goes before the next pair. It flips only when a
            // pair is actually written, so skipped entries at the start never leave a leading "&".
            boolean first = true;
            for (String key : queryParams.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = queryParams.get(key);
                // Pairs with a null or empty value are dropped rather than written as "key=".
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if (first) {
                    first = false;
                    // Keys are appended as they are stored. A value's reserved characters are
                    // escaped; "%" and "+" are kept, so a value from putEncodedParam stays as it is.
                    sb.append("?" + key + "=" + Uri.encode(value, "%+"));
                } else {
                    sb.append("&" + key + "=" + Uri.encode(value, "%+"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for a null Uri or for any scheme not equal to "af". The host and path segments
     * are taken as the Uri decodes them.
     */
    public static DeepLink parse(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!"af".equals(uri.getScheme())) {
            return null;
        }
        Builder builder = new Builder();
        builder.setHost(uri.getHost());
        builder.setPathSegments(uri.getPathSegments());
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.isEmpty()) {
            return builder.build();
        }
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // getQueryParameter decodes the value.
            String value = uri.getQueryParameter(name);
            // Empty names and empty values are skipped, matching the filtering in buildUri.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            builder.putParam(name, value);
        }
        return builder.build();
    }

    public Intent toIntent(Context context) {
        String str = buildUri();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Uri uri = Uri.parse(str);
        // The Intent carries a custom action plus the af URI. When resolveActivity finds no
        // activity matching both, the method returns null instead of an Intent that startActivity
        // could not launch.
        Intent intent =  new Intent("android.intent.action.ac.OPEN", uri);
        PackageManager manager = context.getPackageManager();
        if(intent.resolveActivity(manager) != null) {
            return intent;
        }
        return null;
    }

    public static final class Builder {
        private String host;
        private List<String> pathSegments;
        private Map<String, String> queryParams;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * The first call keeps the caller's list itself, so later setPathSegments or
         * addPathSegment calls add into that list, which must then be mutable.
         */
        public Builder setPathSegments(List<String> pathSegments) {
            if (this.pathSegments == null) {
                this.pathSegments = pathSegments;
            } else {
                this.pathSegments.addAll(pathSegments);
            }
            return this;
        }

        public Builder addPathSegment(String str) {
            if (pathSegments == null) {
                pathSegments = new ArrayList<>();
            }
            this.pathSegments.add(str);
            return this;
        }

        /**
         * Stores true as "1" and false as "0". A repeated key replaces the earlier value, as with
         * every put method in this Builder.
         */
        public Builder putBooleanParam(String key, boolean value) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put(key, value ? "1" : "0");
            return this;
        }

        /**
         * Null or empty keys and values are accepted here but are dropped later by buildUri.
         */
        public Builder putParam(String key, String value) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put(key, value);
            return this;
        }

        /**
         * Ignores an empty key or value. With isEncode true the value is form-encoded first, so "a
         * b&c" becomes "a+b%26c", and buildUri then leaves its "+" and "%" untouched. If encoding
         * throws, the raw value is stored.
         */
        public Builder putEncodedParam(String key, String value, boolean isEncode) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return this;
            }
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            if (isEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            queryParams.put(key, value);
            return this;
        }

        /**
         * Each call makes a new DeepLink over the same list and map, so links built from one
         * Builder share any later changes to it.
         */
        public DeepLink build() {
            return new DeepLink(this);
        }
    }
}
