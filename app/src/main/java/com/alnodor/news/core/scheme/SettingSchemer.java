/*
 * Opens settings through a setting deep link that has only the host. Once BaseSchemer has matched
 * the host, parsing returns the receiving instance itself, since the link carries no data to read.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

/**
 * Setting schemer
 */

@SuppressWarnings("unused")
public class SettingSchemer extends BaseSchemer {


    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    @NonNull
    public String getHost() {
        return "setting";
    }


    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
    }

    protected SettingSchemer parseParams(DeepLink deepLink) {
        return this;
    }
}
