/*
 * Converts the "login_info" deep link to and from a single jump flag. parseUrl reads the flag into
 * a new instance through the Builder, and toIntent writes it back as a boolean parameter under the
 * same name.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

public class LoginInfoScheme extends BaseSchemer {
    public boolean jump;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private LoginInfoScheme(Builder builder) {
        jump = builder.jump;
    }

    protected LoginInfoScheme parseUrl(DeepLink deepLink) {
        return new Builder()
                .setJump(getFlag(deepLink, "jump"))
                .build();
    }

    /**
     * A null context returns null before any link is built. The flag parameter is passed whether
     * it is true or false.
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
        return "login_info";
    }

    public static final class Builder {
        private boolean jump;

        public LoginInfoScheme build() {
            return new LoginInfoScheme(this);
        }

        public Builder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }
    }
}
