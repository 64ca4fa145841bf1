/*
 * Moves race-detail state, an id and a timestamp, between fields and a "race_detail" deep link.
 * parseFromIntent fills this instance in place from the Intent's URI and returns it, and
 * parseQuery returns this unchanged. toIntent writes both values back as "id" and "time_stamp"
 * parameters.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class RaceDetailScheme extends BaseSchemer {
    public String id;
    /**
     * Stays 0 unless a digits-only "time_stamp" parameter is parsed or the Builder sets it.
     */
    public long timeStamp;

    @Override
    public BaseSchemer parseFromIntent(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private RaceDetailScheme(Builder builder) {
        id = builder.id;
        timeStamp = builder.timeStamp;
    }

    public RaceDetailScheme parseIntent(Intent intent) {
        if (null == intent) {
            return null;
        }
        Uri uri = intent.getData();
        if (null == uri) {
            return null;
        }
        DeepLink deepLink = DeepLink.parse(uri);
        id = getParam(deepLink,"id");
        String timeStampStr = getParam(deepLink,"time_stamp");
        // Only digits-only text is parsed: for example, "12345" becomes 12345L. A signed or empty
        // value leaves the field unchanged, and digits beyond long range make parseLong throw.
        if (!TextUtils.isEmpty(timeStampStr) && TextUtils.isDigitsOnly(timeStampStr)) {
            timeStamp = Long.parseLong(timeStampStr);
        }
        return this;
    }

    public Intent toIntent(Context context) {
        // timeStamp is always written as text, so an unset one is sent as "0"; context is not
        // checked here.
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id", id)
                .putParam("time_stamp", String.valueOf(timeStamp))
                .build()
                .toIntent(context);
        if (intent == null) {
            return intent;
        }
        return intent;
    }

    protected RaceDetailScheme parseUrl(DeepLink deepLink) {
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "race_detail";
    }

    public static final class Builder {
        private String id;
        private long timeStamp;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public RaceDetailScheme build() {
            return new RaceDetailScheme(this);
        }
    }
}
