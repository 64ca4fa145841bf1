/*
 * Common base for the deep link schemers: it turns an Intent, a URL string or a Uri into a typed
 * schemer and supplies query helpers. Parsing flows from parseFromIntent to parseIntent to
 * parseUrl to parseUri. parseUri parses a DeepLink, requires its host to equal getHost(), then
 * hands the link to the subclass's parseQuery. A missing piece at any step gives null.
 */
package com.alnodor.news.core.scheme;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.Map;

/**
 * Base schemer
 */

@SuppressWarnings({"unused"})
public abstract class BaseSchemer<T extends BaseSchemer> {
    @NonNull
    public abstract String getHost();

    protected abstract T parseQuery(DeepLink deepLink);

    public boolean getFlag(Map<String, String> queryParams, String key) {
        return getFlag(queryParams, key, false);
    }

    public boolean getFlag(DeepLink deepLink, String key) {
        return getFlag(deepLink.queryParams, key, false);
    }

    // The default is returned only when the key is absent. A present key yields true solely for
    // the value "1", so "0", "true" or "yes" give false even when defaule is true.
    public boolean getFlag(Map<String, String> queryParams, String key, boolean defaule) {
        if (key == null) return defaule;
        if (queryParams == null || queryParams.isEmpty()) return defaule;
        if (!queryParams.containsKey(key)) return defaule;
        return "1".equals(queryParams.get(key));
    }

    public String getParam(Map<String, String> queryParams, String key) {
        return getParam(queryParams, key, null);
    }

    public String getParam(DeepLink deepLink, String key) {
        return getParam(deepLink.queryParams, key, null);
    }

    // As with getFlag, the default covers only an absent key; a key that is present but mapped to
    // null returns null.
    public String getParam(Map<String, String> queryParams, String key, String defaule) {
        if (key == null) return defaule;
        if (queryParams == null || queryParams.isEmpty()) return defaule;
        if (!queryParams.containsKey(key)) return defaule;
        return queryParams.get(key);
    }

    public T parseFromIntent(Intent intent) {
        return parseIntent(intent);
    }

    public T parseIntent(Intent intent) {
        if (intent == null) return null;
        if (intent.getData() == null) return null;
        return parseUrl(intent.getData().toString());
    }

    public T parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return parseUri(Uri.parse(url));
    }

    public T parseUri(Uri uri) {
        DeepLink deepLink = DeepLink.parse(uri);
        if (deepLink == null) {
            return null;
        }
        if (TextUtils.isEmpty(deepLink.host) || !getHost().equals(deepLink.host)) {
            return null;
        }
        return parseQuery(deepLink);
    }
}
