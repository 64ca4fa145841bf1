/*
 * Converts an "online_video" deep link to and from a URL and a type string, both held as query
 * parameters. parseUrl returns null if there are no parameters or the url parameter is empty.
 * toIntent writes url through putEncodedParam and type as a plain parameter.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class OnlineVideoScheme extends BaseSchemer {
    public String url;
    public String type;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private OnlineVideoScheme(Builder builder) {
        url = builder.url;
        type = builder.type;
    }

    protected OnlineVideoScheme parseUrl(DeepLink deepLink) {
        if (deepLink.queryParams == null || deepLink.queryParams.isEmpty()) {
            return null;
        }
        Builder builder = new Builder()
                .setUrl(getParam(deepLink, "url"))
                .setType(getParam(deepLink, "type"));
        // The check reads the Builder's field after the setters run, because the url setter
        // accepts any value, empty included.
        if (TextUtils.isEmpty(builder.url)) {
            return null;
        }
        return builder.build();
    }

    /**
     * Only context is checked; an object with a null url or type is still turned into a link.
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .putEncodedParam("url", url, true)
                .putParam("type", type)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "online_video";
    }

    public static final class Builder {
        private String url;
        private String type;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public OnlineVideoScheme build() {
            return new OnlineVideoScheme(this);
        }
    }
}
