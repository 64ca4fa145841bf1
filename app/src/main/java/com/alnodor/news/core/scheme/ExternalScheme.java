/*
 * Maps an "external" deep link to a typed object and back again. parseQuery hands the DeepLink to
 * parseUrl, which takes the content type and the feed id from the first two path segments. It then
 * reads title, channel_id, relocate_id and two flags from the parameters through the nested
 * Builder. toIntent writes the same fields back under the same names, so an object built either
 * way round-trips. Both directions give null instead of an object or Intent when the type or the
 * id is empty.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class ExternalScheme extends BaseSchemer {
    public String feedId;
    public String type;
    public String title;
    public String channelId;
    public String relocateId;
    public boolean autoPlayVideo;
    public boolean jump;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private ExternalScheme(Builder builder) {
        feedId = builder.feedId;
        type = builder.type;
        title = builder.title;
        channelId = builder.channelId;
        relocateId = builder.relocateId;
        autoPlayVideo = builder.autoPlayVideo;
        jump = builder.jump;
    }

    protected ExternalScheme parseUrl(DeepLink deepLink) {
        // Index 0 and 1 are read next, so a path with only one segment returns null here.
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty() || deepLink.pathSegments.size() < 2) {
            return null;
        }
        String type = deepLink.pathSegments.get(0);
        String id = deepLink.pathSegments.get(1);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // channel_id and relocate_id survive only if they are non-empty and all digits (see the
        // Builder setters), so a value such as "12a" leaves the field null.
        return new Builder()
                .setType(type)
                .setFeedId(id)
                .setTitle(getParam(deepLink, "title"))
                .setChannelId(getParam(deepLink, "channel_id"))
                .setRelocateId(getParam(deepLink, "relocate_id"))
                .setAutoPlayVideo(getFlag(deepLink, "auto_play_video"))
                .setJump(getFlag(deepLink, "jump"))
                .build();
    }

    /**
     * Returns null without a context, or when type or feedId is empty, matching what parseUrl
     * rejects. Otherwise the path is type then feedId, and each boolean is written as "1" or "0".
     */
    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(type)
                .addPathSegment(feedId)
                .putParam("title", title)
                .putParam("channel_id", channelId)
                .putParam("relocate_id", relocateId)
                .putParam("auto_play_video", autoPlayVideo ? "1" : "0")
                .putParam("jump", jump ? "1" : "0")
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "external";
    }

    public static final class Builder {
        private String feedId;
        private String type;
        private String title;
        private String channelId;
        private String relocateId;
        private boolean autoPlayVideo;
        private boolean jump;

        /**
         * Empty or null input is ignored, so an earlier value stays; on a fresh Builder the field
         * stays null.
         */
        public Builder setFeedId(String feedId) {
            if (!TextUtils.isEmpty(feedId)) {
                this.feedId = feedId;
            }
            return this;
        }

        /**
         * Numeric overload, which always overwrites: for example, 42 becomes "42".
         */
        public Builder setFeedId(long feedId) {
            this.feedId = String.valueOf(feedId);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setChannelId(String channelId) {
            // Only non-empty, digits-only text is kept: "007" is kept as is, while "-5" or "12a"
            // is dropped and the previous value stays.
            if (!TextUtils.isEmpty(channelId) && TextUtils.isDigitsOnly(channelId)) {
                this.channelId = channelId;
            }
            return this;
        }

        public Builder setRelocateId(String relocateId) {
            if (!TextUtils.isEmpty(relocateId) && TextUtils.isDigitsOnly(relocateId)) {
                this.relocateId = relocateId;
            }
            return this;
        }

        public Builder setAutoPlayVideo(boolean autoPlayVideo) {
            this.autoPlayVideo = autoPlayVideo;
            return this;
        }

        public Builder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }

        public ExternalScheme build() {
            return new ExternalScheme(this);
        }
    }
}
