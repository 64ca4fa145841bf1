/*
 * Represents the parameterless "friends_choose" deep link. parseUrl returns a fresh instance
 * whatever the link holds, and toIntent returns null for a null context and otherwise a host-only
 * link Intent.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.DeepLink;

public class FriendsChooseScheme extends BaseSchemer {
    public FriendsChooseScheme() {
    }

    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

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
     * The argument is never read.
     */
    public FriendsChooseScheme parseUrl(DeepLink deepLink) {
        return new FriendsChooseScheme();
    }

    @Override
    public String getHost() {
        return "friends_choose";
    }
}
