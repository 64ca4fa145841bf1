/*
 * Builds and parses email_verify deep links whose first path segment is a numeric verification
 * type and whose jump query flag is written as "1" or "0". Parsing turns any non-empty segment
 * into a new schemer through Builder, and buildIntent writes the same two values back.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Email verify schemer
 */

@SuppressWarnings("unused")
public class EmailVerifySchemer extends BaseSchemer {


    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public String getHost() {
        return "email_verify";
    }

    /**
     * The constructor overwrites the initializer 1 with the Builder's value, which is 0 unless
     * setType stored a number.
     */
    public int type = 1;
    public boolean jump;

    private EmailVerifySchemer(Builder builder) {
        type = builder.type;
        jump = builder.jump;
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(String.valueOf(type))
                .putParam("jump", jump ? "1" : "0")
                .build()
                .toIntent(context);
    }

    public EmailVerifySchemer parseParams(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return null;

        String typeStr = deepLink.pathSegments.get(0);
        if (TextUtils.isEmpty(typeStr)) {
            return null;
        }

        // A non-digit segment such as "abc" still yields a schemer, because setType(String) then
        // leaves type at 0.
        return new Builder()
                .setType(typeStr)
                .setJump(getFlag(deepLink, "jump"))
                .build();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmailVerifyType {
    }

    public static final class Builder {
        private int type;
        private boolean jump;

        public Builder() {
        }

        public Builder setType(@EmailVerifyType int type) {
            this.type = type;
            return this;
        }

        public Builder setType(String type) {
            // Non-empty digit strings are parsed, so "3" gives 3, and anything else leaves type
            // unchanged. A digit string past the int range, such as "3000000000", makes
            // Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                this.type = Integer.parseInt(type);
            }
            return this;
        }

        public Builder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }

        public EmailVerifySchemer build() {
            return new EmailVerifySchemer(this);
        }
    }
}
