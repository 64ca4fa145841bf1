/*
 * Maps a specials deep link of the form host/segment?headline=... to a SpecialsScheme and back, in
 * the same shape as the columns link. fromUrl builds a new instance from the first path segment
 * and the headline flag. toIntent writes the id as the path segment and the flag as "1" or "0".
 * The id may be any non-empty text, not only digits.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.List;

public class SpecialsScheme extends BaseSchemer{
    public String id;

    public boolean headline;

    @Override
    public BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    private SpecialsScheme(SpecialsBuilder builder) {
        this.id = builder.id;
        this.headline = builder.headline;
    }

    /**
     * Returns null when there are no segments or the first one is empty. Example: ["7"] gives id
     * "7", and [""] gives null.
     */
    public SpecialsScheme fromUrl(DeepLink link) {
        if(link.pathSegments == null || link.pathSegments.isEmpty()) return null;
        List<String> datas = link.pathSegments;
        String data = datas.get(0);
        if(TextUtils.isEmpty(data)) return null;
        return new SpecialsBuilder()
                .setId(data)
                .setHeadline(getFlag(link,"headline"))
                .build();
    }

    @Override
    public String getHost() {
        return "specials";
    }

    public Intent toIntent(Context context) {
        if(context == null) return null;
        // The id fills the path segment, so without it no intent is built.
        if(TextUtils.isEmpty(id)) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(id)
                .putParam("headline",headline ? "1":"0")
                .build()
                .toIntent(context);
    }

    public static final class SpecialsBuilder {
        private String id;
        private boolean headline;

        public SpecialsBuilder() {
        }

        public SpecialsBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Example: 7L becomes the text "7".
         */
        public SpecialsBuilder setId(long id) {
            this.id = String.valueOf(id);
            return this;
        }

        public SpecialsBuilder setHeadline(boolean headline) {
            this.headline = headline;
            return this;
        }

        public SpecialsScheme build() {
            return new SpecialsScheme(this);
        }
    }
}
