/*
 * Maps a team deep link, whose single path segment is the numeric team id, to a TeamScheme and
 * back. fromUrl returns a new instance only for a non-empty, digit-only first segment, and null
 * otherwise. toIntent writes the id back as that segment. TeamBuilder guards the String id in the
 * same way, and its long overload converts the number to decimal text.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

/**
 * 跳转到Team页
 *
 */
public class TeamScheme extends BaseSchemer {
    public String id;

    private TeamScheme(TeamBuilder builder) {
        this.id = builder.id;
    }

    /**
     * Example: segments ["77"] give id "77", while ["abc"] or no segments give null.
     */
    protected TeamScheme fromUrl(DeepLink link) {
        if(link.pathSegments != null && !link.pathSegments.isEmpty()) {
            String id = link.pathSegments.get(0);
            if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                return new TeamBuilder()
                        .setId(id)
                        .build();
            }
        }
        return null;
    }

    public Intent toIntent(Context context) {
        if(context == null) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(id)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "team";
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    public static final class TeamBuilder {
        private String id;

        public TeamBuilder() {
        }

        public TeamBuilder setId(String id) {
            // Non-digit text is ignored and the previous id stays.
            if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                this.id = id;
            }
            return this;
        }

        /**
         * Example: 77L becomes the text "77"; this overload applies no digit check.
         */
        public TeamBuilder setId(long id) {
            this.id = String.valueOf(id);
            return this;
        }

        public TeamScheme build() {
            return new TeamScheme(this);
        }
    }
}
