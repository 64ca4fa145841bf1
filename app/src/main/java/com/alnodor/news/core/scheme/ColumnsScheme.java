/*
 * Maps a columns deep link of the form host/segment?headline=... to a ColumnsScheme and back.
 * fromUrl takes the first path segment as the id and reads the headline flag from the query, then
 * builds a fresh instance through ColumnsBuilder. toIntent writes the id as a path segment and the
 * flag as "1" or "0". The id may be any non-empty text, not only digits.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.List;

public class ColumnsScheme extends BaseSchemer{
    public String id;
    public boolean headline;

    @Override
    public BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    private ColumnsScheme(ColumnsBuilder builder) {
        this.id = builder.id;
        this.headline = builder.headline;
    }

    /**
     * Returns null when there is no path segment or the first one is empty, and ignores later
     * segments. Example: segments ["42","x"] give id "42".
     */
    public ColumnsScheme fromUrl(DeepLink link) {
        if(link.pathSegments == null || link.pathSegments.isEmpty()) return null;
        List<String> datas = link.pathSegments;
        String data = datas.get(0);
        if(TextUtils.isEmpty(data)) return null;
        return new ColumnsBuilder()
                .setId(data)
                .setHeadline(getFlag(link,"headline"))
                .build();
    }

    @Override
    public String getHost() {
        return "columns";
    }

    public Intent toIntent(Context context) {
        if(context == null) return null;
        // The id is the path segment the link depends on, so no intent is built without it.
        if(TextUtils.isEmpty(id)) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(id)
                .putParam("headline",headline ? "1":"0")
                .build()
                .toIntent(context);
    }

    public static final class ColumnsBuilder {
        private String id;
        private boolean headline;

        public ColumnsBuilder() {
        }

        public ColumnsBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Example: 42L becomes the text "42".
         */
        public ColumnsBuilder setId(long id) {
            this.id = String.valueOf(id);
            return this;
        }

        public ColumnsBuilder setHeadline(boolean headline) {
            this.headline = headline;
            return this;
        }

        public ColumnsScheme build() {
            return new ColumnsScheme(this);
        }
    }
}
