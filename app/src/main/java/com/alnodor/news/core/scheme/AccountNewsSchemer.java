/*
 * Maps an account news item to and from deep links on the acount_news host. Builder collects the
 * values for the private constructor, and buildIntent writes them out as a DeepLink intent.
 * Parsing runs through the BaseSchemer chain, which checks the host and calls parseQuery.
 * parseQuery hands the link to parseParams, which reads a digit-only path id and optional query
 * values into a new schemer. Flags travel as "1" or "0", matching BaseSchemer.getFlag, which reads
 * only "1" as true.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.Map;

/**
 * Account news schemer
 */

@SuppressWarnings("unused")
public class AccountNewsSchemer extends BaseSchemer {


    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public String getHost() {
        // BaseSchemer.parseUri accepts a link only when its host equals this string exactly, so a
        // built link parses back only while both sides use this same value.
        return "acount_news";
    }

    public String newsId;
    public String url;
    public String title;
    public String source;
    public String display;
    public boolean quick;
    public boolean headline;
    public boolean holdRead;
    public boolean offline;
    public boolean fromWidget;


    private AccountNewsSchemer(Builder builder) {
        newsId = builder.newsId;
        url = builder.url;
        title = builder.title;
        source = builder.source;
        display = builder.display;
        holdRead = builder.holdRead;
        quick = builder.quick;
        headline = builder.headline;
        offline = builder.offline;
        fromWidget = builder.fromWidget;
    }

    public Intent buildIntent(Context context) {
        Intent intent;
        // Widget links carry only the host, so newsId and every other field are left out and an
        // empty newsId is not rejected on this path.
        if (fromWidget) {
            intent = new DeepLink.Builder()
                    .setHost(getHost())
                    .build()
                    .toIntent(context);
        } else {
            // Outside the widget path the id becomes the first path segment, so without one no
            // intent is built and null is returned.
            if (TextUtils.isEmpty(newsId)) {
                return null;
            }
            // Booleans are written as "1" or "0" so getFlag reads them back: quick true and
            // headline false give quick=1 and headline=0. Within this branch fromWidget is always
            // false.
            intent = new DeepLink.Builder()
                    .setHost(getHost())
                    .addPathSegment(newsId)
                    .putParam("quick", quick ? "1" : "0")
                    .putParam("headline", headline ? "1" : "0")
                    .putParam("offline", offline ? "1" : "0")
                    .putParam("hold_read", holdRead ? "1" : "0")
                    .putEncodedParam("url", url, true)
                    .putBooleanParam("from_widget", fromWidget)
                    .putParam("title", title)
                    .putParam("source", source)
                    .putParam("display", display)
                    .build()
                    .toIntent(context);
        }

        return intent;
    }

    protected AccountNewsSchemer parseParams(DeepLink deepLink) {
        Builder builder = new Builder();

        // A link without a path segment names no article, so parsing fails with null rather than
        // building a schemer without an id.
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return null;

        String newsId = deepLink.pathSegments.get(0);
        // Only an all-digit id is accepted: "10423" passes, while "10423a" or an empty segment
        // returns null.
        if (TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId))
            return null;

        builder.setNewsId(newsId);
        Map<String, String> queryParams = deepLink.queryParams;

        // With no query the schemer keeps the Builder defaults: every flag false and url, title,
        // source and display null.
        if (queryParams == null || queryParams.isEmpty())
            return builder.build();

        // A flag is true only for the exact value "1", so a missing key or a value such as "true"
        // gives false. Missing string keys give null.
        builder
                .setQuick(getFlag(queryParams, "quick"))
                .setHeadline(getFlag(queryParams, "headline"))
                .setOffline(getFlag(queryParams, "offline"))
                .setHoldRead(getFlag(queryParams, "hold_read"))
                .setUrl(getParam(queryParams, "url"))
                .setTitle(getParam(queryParams, "title"))
                .setSource(getParam(queryParams, "source"))
                .setFromWidget(getFlag(queryParams, "from_widget"))
                .setDisplay(getParam(queryParams, "display"));
        return builder.build();
    }


    /**
     * Setters store their argument unchecked and return the same Builder for chaining, so the id
     * is validated only in parseParams.
     */
    public static final class Builder {
        private String newsId;
        private String url;
        private String title;
        private String source;
        private String display;
        private boolean quick;
        private boolean headline;
        private boolean holdRead;
        private boolean offline;
        private boolean fromWidget;


        public Builder() {
        }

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

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setDisplay(String display) {
            this.display = display;
            return this;
        }

        public Builder setHoldRead(boolean holdRead) {
            this.holdRead = holdRead;
            return this;
        }

        public Builder setQuick(boolean quick) {
            this.quick = quick;
            return this;
        }

        public Builder setHeadline(boolean headline) {
            this.headline = headline;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder setFromWidget(boolean fromWidget) {
            this.fromWidget = fromWidget;
            return this;
        }

        public AccountNewsSchemer build() {
            return new AccountNewsSchemer(this);
        }
    }
}
