/*
 * Moves match-detail state between an Intent and fields. id, type, target and extra ride as
 * parameters of a "match_detail" deep link, and the MatchModel rides beside it as a Parcelable
 * extra. parseFromIntent fills this instance in place and returns it, while parseQuery returns
 * this unchanged, so parsed values come only from the Intent path. toIntent writes the same names
 * back, letting a populated instance round-trip.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;
import com.alnodor.news.core.model.MatchModel;

public class MatchDetailScheme2 extends BaseSchemer {
    public String id;
    /**
     * Stays 0 unless a digits-only "type" parameter is parsed or the public field is set directly.
     */
    public int type;
    public MatchModel matchModel;
    public String target;
    public String extra;

    @Override
    public BaseSchemer parseFromIntent(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private MatchDetailScheme2(Builder builder) {
        id = builder.id;
        type = builder.type;
        matchModel = builder.matchModel;
        target = builder.target;
        extra = builder.extra;
    }

    public MatchDetailScheme2 parseIntent(Intent intent) {
        if (null == intent) {
            return null;
        }

        Uri uri = intent.getData();
        if (null == uri) {
            return null;
        }

        DeepLink deepLink = DeepLink.parse(uri);
        id = getParam(deepLink, "id");
        String typeStr = getParam(deepLink, "type");
        // Only digits-only text is parsed: "3" becomes 3, while "-1" or "x" leaves type unchanged.
        // Digits beyond int range make Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.isDigitsOnly(typeStr)) {
            type = Integer.parseInt(typeStr);
        }
        matchModel = intent.getParcelableExtra("match_model");

        target = getParam(deepLink, "target");
        extra = getParam(deepLink, "extra");
        return this;
    }

    /**
     * type is always written as text, so an unset type is sent as "0". A null Intent from the link
     * builder is returned without the model extra.
     */
    public Intent toIntent(Context context) {
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id", id)
                .putParam("target", target)
                .putParam("type", String.valueOf(type))
                .putParam("extra", extra)
                .build()
                .toIntent(context);
        if (intent == null) {
            return intent;
        }
        intent.putExtra("match_model", matchModel);
        return intent;
    }

    protected MatchDetailScheme2 parseUrl(DeepLink deepLink) {
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "match_detail";
    }

    public static final class Builder {
        private String id;
        private int type;
        private MatchModel matchModel;
        private String target;
        private String extra;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public MatchDetailScheme2 build() {
            return new MatchDetailScheme2(this);
        }
    }
}
