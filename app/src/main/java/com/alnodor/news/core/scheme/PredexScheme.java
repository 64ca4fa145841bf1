/*
 * Represents the "predex" deep link, which carries no data. parseUrl returns the current instance,
 * and toIntent gives null for a null context and otherwise a host-only link Intent. No constructor
 * or Builder is declared, so instances come from the default constructor.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

public class PredexScheme extends BaseSchemer {

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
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

    protected PredexScheme parseUrl(DeepLink deepLink) {
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "predex";
    }

}
