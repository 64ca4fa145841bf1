/*
 * Opens the avatar picker through a select_avatar deep link that carries only the host. Once
 * BaseSchemer has matched the host, parsing ignores the link's path and query and always returns a
 * new empty schemer.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

/**
 * Select avatar schemer
 */

@SuppressWarnings("unused")
public class SelectAvatarSchemer extends BaseSchemer {

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    @NonNull
    public String getHost() {
        return "select_avatar";
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
    }

    protected SelectAvatarSchemer parseParams(DeepLink deepLink) {
        return new SelectAvatarSchemer();
    }
}
