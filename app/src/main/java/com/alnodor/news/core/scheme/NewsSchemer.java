/*
 * Maps a news article to and from deep links on the news host. The Builder collects the id, the
 * display strings and the flags. buildIntent writes them as a path segment plus query parameters,
 * or only the host for widget use, and parseParams reads them back after BaseSchemer has matched
 * the host. isNewsComponent builds the widget form once and caches the intent in a static field,
 * then uses it to tell whether another intent opens the same activity component.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * News schemer
 */

@SuppressWarnings("unused")
public class NewsSchemer extends BaseSchemer {


    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public String getHost() {
        return "news";
    }

    public String newsId;
    public String url;
    public String title;
    public String source;
    /**
     * Carried as a plain string under the time query key, with no format check in either
     * direction.
     */
    public String time;
    public String display;
    public boolean headline;
    public boolean quick;
    public boolean holdRead;
    public boolean offline;
    /**
     * When true, buildIntent drops every other field and emits a host-only link.
     */
    public boolean fromWidget;


    private NewsSchemer(Builder builder) {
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
        time = builder.time;
    }

    public Intent buildIntent(Context context) {
        Intent intent;
        if (fromWidget) {
            intent = new DeepLink.Builder()
                    .setHost(getHost())
                    .build()
                    .toIntent(context);
        } else {
            // A non-widget link needs the id as its path segment, so an empty newsId means no
            // intent.
            if (TextUtils.isEmpty(newsId)) {
                return null;
            }
            // Flags are written as "1" or "0" for getFlag to read back, so holdRead true writes
            // hold_read=1. In this branch fromWidget is always false.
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
                    .putParam("time", time)
                    .build()
                    .toIntent(context);
        }

        return intent;
    }

    protected NewsSchemer parseParams(DeepLink deepLink) {
        Builder builder = new Builder();

        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return null;

        String newsId = deepLink.pathSegments.get(0);
        // Ids must be all digits: "77031" is accepted, while "77031b" or an empty segment returns
        // null.
        if (TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId))
            return null;

        builder.setNewsId(newsId);
        Map<String, String> queryParams = deepLink.queryParams;

        // With no query the flags stay false and url, title, source, time and display stay null.
        if (queryParams == null || queryParams.isEmpty())
            return builder.build();

        // Each flag is true only for the value "1", and absent string keys yield null.
        builder
                .setQuick(getFlag(queryParams, "quick"))
                .setHeadline(getFlag(queryParams, "headline"))
                .setOffline(getFlag(queryParams, "offline"))
                .setHoldRead(getFlag(queryParams, "hold_read"))
                .setUrl(getParam(queryParams, "url"))
                .setTitle(getParam(queryParams, "title"))
                .setSource(getParam(queryParams, "source"))
                .setFromWidget(getFlag(queryParams, "from_widget"))
                .setTime(getParam(queryParams, "time"))
                .setDisplay(getParam(queryParams, "display"));
        return builder.build();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SchemerType {
    }

    /**
     * Setters store values unchecked and return the Builder for chaining; only parseParams
     * validates the id.
     */
    public static final class Builder {
        private String newsId;
        private String url;
        private String title;
        private String source;
        private String display;
        private String time;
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

        /**
         * Numeric ids are converted with String.valueOf, so 77031L gives "77031"; this path skips
         * the digit check that parseParams applies.
         */
        public Builder setNewsId(long newsId) {
            this.newsId = String.valueOf(newsId);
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

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }

        public NewsSchemer build() {
            return new NewsSchemer(this);
        }
    }


    // Cached news intent, used to check whether an intent targets the news component
    private static Intent newsIntent;

    /**
     * The cached intent comes from a widget schemer, which buildIntent builds from the host
     * alone without a newsId. Comparison is by component only.
     */
    public static boolean isNewsComponent(Context context, Intent intent) {
        // Only intents with an explicit component can match; others return false before the cache
        // is touched.
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        // The cache is built on the first call that reaches this point. If buildIntent returns
        // null, the cache stays null and is rebuilt on the next call.
        if (newsIntent == null) {
            newsIntent = new Builder().setFromWidget(true).build().buildIntent(context);
            // toIntent only checks that the action resolves; the component is set here so that
            // it can be compared.
            if (newsIntent != null) {
                newsIntent.setComponent(newsIntent.resolveActivity(context.getPackageManager()));
            }
        }
        // If no activity resolved, the cached intent keeps a null component and every later call
        // returns false without retrying.
        if (newsIntent == null || newsIntent.getComponent() == null) {
            return false;
        }
        // ComponentName.compareTo returns 0 only when both the package and the class names match.
        return newsIntent.getComponent().compareTo(intent.getComponent()) == 0;
    }


}
