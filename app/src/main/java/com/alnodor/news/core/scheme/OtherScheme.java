/*
 * Converts an "other" deep link to and from a value taken from its first path segment, which must
 * be non-empty and all digits. parseUrl returns null otherwise, and toIntent writes the value back
 * as that segment.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class OtherScheme extends BaseSchemer {
    public String value;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private OtherScheme(Builder builder) {
        value = builder.value;
    }

    protected OtherScheme parseUrl(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty()) {
            return null;
        }
        String value = deepLink.pathSegments.get(0);
        // Rejected here rather than left to the Builder, which would keep a null value: for
        // example, "12" passes and "1a" gives null.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return null;
        }
        return new Builder()
                .setValue(value)
                .build();
    }

    /**
     * A null context gives null; value is added as the path segment without another check.
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(value)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "other";
    }

    public static final class Builder {
        private String value;

        public Builder() {
        }

        public OtherScheme build() {
            return new OtherScheme(this);
        }

        /**
         * Invalid text is ignored, leaving any earlier value.
         */
        public Builder setValue(String newValue) {
            if (!TextUtils.isEmpty(newValue) && TextUtils.isDigitsOnly(newValue)) {
                value = newValue;
            }
            return this;
        }
    }
}
