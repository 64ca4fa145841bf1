/*
 * Maps notify deep links to a notification type taken from the first path segment. Parsing never
 * fails: a missing or empty segment becomes "system", and any other segment is kept unchecked.
 * buildIntent falls back to "reply" when no type is set.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Notify schemer
 */

@SuppressWarnings("unused")
public class NotifySchemer extends BaseSchemer {


    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    @NonNull
    public String getHost() {
        return "notify";
    }

    public String type;

    private NotifySchemer(Builder builder) {
        type = builder.type;
    }

    protected NotifySchemer parseParams(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty()
                || TextUtils.isEmpty(deepLink.pathSegments.get(0))) {
            return new Builder().setType("system").build();
        }
        return new Builder().setType(deepLink.pathSegments.get(0)).build();
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        if (TextUtils.isEmpty(type)) {
            // The default is stored into the field, so later calls see reply. It differs from the
            // system default that parsing uses for a link without a segment.
            type = "reply";
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(type)
                .build()
                .toIntent(context);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyType {
    }

    public static final class Builder {
        private String type;

        public Builder() {
        }

        /**
         * Stores the value as given; nothing limits it to particular types.
         */
        public Builder setType(@NotifyType String type) {
            this.type = type;
            return this;
        }

        public NotifySchemer build() {
            return new NotifySchemer(this);
        }
    }
}
