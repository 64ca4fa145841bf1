/*
 * Represents the lineup_master deep link, whose only data is the from_comment flag. toIntent
 * writes the flag as "1" or "0". fromUrl builds a new instance and reads the flag only when the
 * link has query parameters, otherwise leaving it false. A public no-argument constructor exists
 * beside the builder, so an empty instance can be made directly.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

import java.util.Map;

public class LineupMasterScheme extends BaseSchemer {
    public boolean fromComment;

    public LineupMasterScheme() {

    }

    private LineupMasterScheme(LineupMasterBuilder builder) {
        this.fromComment = builder.fromComment;
    }

    public Intent toIntent(Context context) {
        return new DeepLink.Builder()
                .setHost(getHost())
                .putParam("from_comment", fromComment ? "1":"0")
                .build()
                .toIntent(context);
    }

    protected LineupMasterScheme fromUrl(DeepLink link) {
        LineupMasterBuilder builder = new LineupMasterBuilder();
        Map<String, String> params = link.queryParams;
        // A null or empty query map still gives a default instance with fromComment false instead
        // of null, so a bare link is accepted.
        if(params == null || params.isEmpty()) return builder.build();
        return builder
                .setFromComment(getFlag(params, "from_comment"))
                .build();
    }

    @NonNull
    @Override
    public String getHost() {
        return "lineup_master";
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    public static final class LineupMasterBuilder {
        private boolean fromComment;

        public LineupMasterBuilder() {
        }

        public LineupMasterBuilder setFromComment(boolean fromComment) {
            this.fromComment = fromComment;
            return this;
        }

        public LineupMasterScheme build() {
            return new LineupMasterScheme(this);
        }
    }
}
