/*
 * Converts the "login" deep link to and from two flags, jump and finish. parseUrl reads both into
 * a new instance through the Builder, and toIntent writes them back under the same parameter
 * names, so a parsed object can be turned into an equivalent Intent.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

public class LoginScheme extends BaseSchemer {
    public boolean jump;
    public boolean finish;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private LoginScheme(Builder builder) {
        jump = builder.jump;
        finish = builder.finish;
    }

    /**
     * Returns a new object rather than filling this one, so the instance parseQuery is called on
     * is left untouched.
     */
    protected LoginScheme parseUrl(DeepLink deepLink) {
        return new Builder()
                .setJump(getFlag(deepLink, "jump"))
                .setFinish(getFlag(deepLink, "finish"))
                .build();
    }

    /**
     * A null context gives null; both flags are passed whether true or false.
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .putBooleanParam("jump", jump)
                .putBooleanParam("finish", finish)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "login";
    }

    public static final class Builder {
        private boolean jump;
        private boolean finish;

        public LoginScheme build() {
            return new LoginScheme(this);
        }

        public Builder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }

        public Builder setFinish(boolean finish) {
            this.finish = finish;
            return this;
        }
    }
}
