/*
 * Maps a living_event deep link, whose first path segment is a numeric id, to a LivingEventScheme
 * and back. fromUrl returns a new instance only when that segment is non-empty and digit-only, and
 * null otherwise. toIntent writes the id back as the single path segment.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class LivingEventScheme extends BaseSchemer {
    public String id;

    private LivingEventScheme(LivingEventBuilder builder) {
        this.id = builder.id;
    }

    /**
     * Example: segments ["901"] give id "901", while ["live"] or no segments give null.
     */
    protected LivingEventScheme fromUrl(DeepLink link) {
        if(link.pathSegments != null && !link.pathSegments.isEmpty()) {
            String id = link.pathSegments.get(0);
            if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                return new LivingEventBuilder()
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

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    @NonNull
    @Override
    public String getHost() {
        return "living_event";
    }

    public static final class LivingEventBuilder {
        private String id;

        public LivingEventBuilder() {
        }

        public LivingEventBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public LivingEventScheme build() {
            return new LivingEventScheme(this);
        }
    }
}
