/*
 * Converts an "offline_news" deep link to and from an int news id, carried as the link's first
 * path segment. parseUrl needs at least one segment and falls back to "0" when that segment is
 * empty or not all digits, so any link with a path yields an object. toIntent writes the id back
 * as that single segment.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class OfflineNewsScheme extends BaseSchemer {
    public int newsId;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private OfflineNewsScheme(Builder builder) {
        newsId = builder.newsId;
    }

    protected OfflineNewsScheme parseUrl(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty()) {
            return null;
        }
        String newsIdStr = deepLink.pathSegments.get(0);
        // Example: "abc" becomes "0", so newsId is 0, while "0457" parses to 457.
        if (TextUtils.isEmpty(newsIdStr) || !TextUtils.isDigitsOnly(newsIdStr)) {
            newsIdStr = "0";
        }
        return new Builder()
                .setNewsId(newsIdStr)
                .build();
    }

    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(String.valueOf(newsId))
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "offline_news";
    }

    public static final class Builder {
        private int newsId;

        public Builder() {
        }

        public OfflineNewsScheme build() {
            return new OfflineNewsScheme(this);
        }

        public Builder setNewsId(String newNewsId) {
            // Invalid text leaves newsId at its previous value, which is 0 on a fresh Builder.
            // Digits beyond int range make parseInt throw.
            if (!TextUtils.isEmpty(newNewsId) && TextUtils.isDigitsOnly(newNewsId)) {
                newsId = Integer.parseInt(newNewsId);
            }
            return this;
        }
    }
}
