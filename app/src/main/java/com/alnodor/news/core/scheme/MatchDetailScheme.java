/*
 * Carries what the match detail screen needs between an Intent and a match_detail deep link. The
 * id, numeric type, target and extra travel as query parameters, and the MatchModel is attached as
 * the match_model parcelable extra. fromIntent parses the Intent's data URI and fills this same
 * instance. parseQuery returns the instance unchanged, so a URL alone sets nothing.
 * MatchDetailBuilder has no setter for extra.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;
import com.alnodor.news.core.model.MatchModel;

/**
 * Match detail模块 Intent或者url
 *
 */

public class MatchDetailScheme extends BaseSchemer {
    public String id;
    public int type;
    public MatchModel match;
    public String target;
    public String extra;

    private MatchDetailScheme(MatchDetailBuilder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.match = builder.match;
        this.target = builder.target;
        this.extra = builder.extra;
    }

    /**
     * Returns null without touching any field when the intent or its data URI is missing.
     */
    public MatchDetailScheme fromIntent(Intent intent) {
        if(intent == null) return null;
        if(intent.getData() == null) return null;
        DeepLink link = DeepLink.parse((intent.getData()));
        this.id = getParam(link, "id");
        String type = getParam(link, "type");
        // Only digit-only text replaces type; otherwise the previous value stays (0 from a fresh
        // builder). Example: "2" sets 2, and "" keeps the value.
        if(!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            this.type = Integer.parseInt(type);
        }
        // Read from the Intent extras rather than from the URI.
        this.match =  (MatchModel) intent.getParcelableExtra("match_model");
        this.target = getParam(link , "target");
        this.extra = getParam(link, "extra");
        return  this;
    }

    public Intent toIntent(Context context) {
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id", id)
                .putParam("target", target)
                .putParam("type", String.valueOf(type))
                .putParam("extra", extra)
                .build()
                .toIntent(context);
        // A null intent is returned before the model is attached.
        if(intent == null) return intent;
        intent.putExtra("match_model", match);
        return intent;
    }

    /**
     * Does not read the link; match data arrives through fromIntent.
     */
    protected MatchDetailScheme fromUrl(DeepLink link) {
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "match_detail";
    }

    // BaseSchemer
    @Override
    public BaseSchemer parseIntent(Intent intent) {
        return fromIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    public static final class MatchDetailBuilder {
        private String id;
        private int type;
        private MatchModel match;
        private String target;
        private String extra;

        public MatchDetailBuilder() {
        }

        public MatchDetailBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Example: 1001L becomes the text "1001".
         */
        public MatchDetailBuilder setId(long id) {
            this.id = String.valueOf(id);
            return this;
        }

        public MatchDetailBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public MatchDetailBuilder setTarget(String target) {
            this.target = target;
            return this;
        }

        public MatchDetailBuilder setMatch(MatchModel match) {
            this.match = match;
            return this;
        }

        public MatchDetailScheme build() {
            return new MatchDetailScheme(this);
        }
    }
}
