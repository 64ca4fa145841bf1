/*
 * Represents the parameterless "feedback" deep link: parsing creates a new instance through the
 * empty Builder, and toIntent emits a link with only the host.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.DeepLink;

public class FeedbackScheme extends BaseSchemer {
    public FeedbackScheme() {
    }

    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    /**
     * A null context yields null; no other state is needed, since the class declares no fields.
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
    }

    /**
     * Ignores the link's content entirely.
     */
    public FeedbackScheme parseUrl(DeepLink deepLink) {
        return new Builder()
                .build();
    }

    @Override
    public String getHost() {
        return "feedback";
    }

    public static final class Builder {
        public Builder() {
        }

        public FeedbackScheme build() {
            return new FeedbackScheme();
        }
    }
}
