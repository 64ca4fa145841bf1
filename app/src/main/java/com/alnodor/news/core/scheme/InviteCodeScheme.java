/*
 * Represents the "invite_code" deep link, which carries no data. Parsing builds a fresh instance
 * through the empty Builder, whose only job is to reach the private constructor.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

/**
 * 邀请码
 */
public class InviteCodeScheme extends BaseSchemer {

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    protected InviteCodeScheme parseUrl(DeepLink deepLink) {
        return new Builder()
                .build();
    }

    private InviteCodeScheme(Builder builder) {

    }

    /**
     * Returns null for a null context; otherwise the Intent comes from a link that holds only the
     * host.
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

    @NonNull
    @Override
    public String getHost() {
        return "invite_code";
    }

    public static final class Builder {
        public InviteCodeScheme build() {
            return new InviteCodeScheme(this);
        }
    }
}
