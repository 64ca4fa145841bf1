/*
 * Converts a "register" deep link into an instance holding one jump flag, and back again.
 * parseQuery delegates to parseUrl, which reads the flag with getFlag into the Builder. toIntent
 * writes the same flag under the same key. Instances are made only through the Builder, whose
 * private constructor copies its field.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

/**
 * Deep link for host "register" carrying only the jump flag.
 */
public class RegisterScheme extends BaseSchemer {
    /**
     * False unless the link or the builder set it, since the Builder's field defaults to false.
     */
    public boolean jump;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private RegisterScheme(Builder builder) {
        jump = builder.jump;
    }

    protected RegisterScheme parseUrl(DeepLink deepLink) {
        return new Builder()
                .setJump(getFlag(deepLink, "jump"))
                .build();
    }

    /**
     * Returns null for a null context; jump is written with putBooleanParam so it round-trips
     * through getFlag.
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .putBooleanParam("jump", jump)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "register";
    }

    public static final class Builder {
        private boolean jump;

        public RegisterScheme build() {
            return new RegisterScheme(this);
        }

        public Builder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }
    }
}
