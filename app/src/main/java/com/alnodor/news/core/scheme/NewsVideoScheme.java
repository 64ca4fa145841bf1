/*
 * Maps a "news_video" deep link to fields and back again. The link's first path segment is a
 * numeric news id, and the fields hold that id, a URL, title, referer and offline flag. parseUrl
 * rejects links without a digits-only id, then reads the optional parameters only when a query map
 * exists. toIntent refuses to build a link without an id; it writes url and referer through
 * putEncodedParam, while title and offline go in as plain parameters.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.List;
import java.util.Map;

public class NewsVideoScheme extends BaseSchemer {
    public String newsId;
    public String url;
    public String title;
    public String referer;
    public boolean offline;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private NewsVideoScheme(Builder builder) {
        newsId = builder.newsId;
        url = builder.url;
        title = builder.title;
        referer = builder.referer;
        offline = builder.offline;
    }

    /**
     * Only newsId is checked; context is passed straight on to the link.
     */
    public Intent toIntent(Context context) {
        if (TextUtils.isEmpty(newsId)) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(newsId)
                .putParam("offline", offline ? "1" : "0")
                .putEncodedParam("url", url, true)
                .putParam("title", title)
                .putEncodedParam("referer", referer, true)
                .putParam("offline", offline ? "1" : "0")
                .build()
                .toIntent(context);
    }

    /**
     * Example: a path "123" with no query gives an object with newsId "123", null strings and
     * offline false. A path "abc", or no path at all, gives null.
     */
    protected NewsVideoScheme parseUrl(DeepLink deepLink) {
        Builder builder = new Builder();
        List<String> pathSegments = deepLink.pathSegments;
        if (pathSegments != null && !pathSegments.isEmpty()) {
            String newsId = pathSegments.get(0);
            if (TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId)) {
                return null;
            }
            builder.setNewsId(newsId);
        } else {
            return null;
        }
        // These getParam and getFlag calls take the map itself rather than the DeepLink. The map
        // is checked first, and when it is null or empty the object keeps its defaults.
        Map<String, String> queryParams = deepLink.queryParams;
        if (queryParams == null || queryParams.isEmpty()) {
            return builder.build();
        }
        builder.setOffline(getFlag(queryParams, "offline"))
                .setUrl(getParam(queryParams, "url"))
                .setTitle(getParam(queryParams, "title"))
                .setReferer(getParam(queryParams, "referer"));
        return builder.build();
    }

    @Override
    public String getHost() {
        return "news_video";
    }

    public static final class Builder {
        private String newsId;
        private String url;
        private String title;
        private String referer;
        private boolean offline;

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public NewsVideoScheme build() {
            return new NewsVideoScheme(this);
        }
    }
}
