/*
 * Maps the "my_reply" host to and from a deep link that carries nothing else. Parsing goes from
 * parseQuery to parseUrl and always yields an empty instance, and toIntent builds a link holding
 * only the host.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.DeepLink;

/**
 * Deep link for host "my_reply" (the user's replies) with no parameters.
 */
public class MyReplyScheme extends BaseSchemer {
    public MyReplyScheme() {
    }

    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    public Intent toIntent(Context context) {
        // No intent can be built without a context, so null is returned and the caller must handle
        // it.
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
    }

    /**
     * Ignores the link content; every parse yields a fresh empty instance.
     */
    public MyReplyScheme parseUrl(DeepLink deepLink) {
        return new MyReplyScheme();
    }

    @Override
    public String getHost() {
        return "my_reply";
    }
}
