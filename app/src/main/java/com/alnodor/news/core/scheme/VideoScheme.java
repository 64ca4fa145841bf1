/*
 * Describes a video playback deep link on the video host, with type, title, url and referer as
 * query parameters. fromUrl copies each parameter into a new instance through VideoBuilder without
 * checks, so it never returns null. toIntent writes type and title with putParam, and sends url
 * and referer through putEncodedParam with true. The keys written by toIntent match those read by
 * fromUrl one for one.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

/**
 * 视频模块
 *
 */

public class VideoScheme extends BaseSchemer {
    public String type;
    public String title;
    public String url;
    public String referer;

    private VideoScheme(VideoBuilder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.referer = builder.referer;
        this.url = builder.url;
    }

    /**
     * Missing parameters give whatever getParam returns for absent keys; the instance is built
     * either way.
     */
    protected VideoScheme fromUrl(DeepLink link) {
        return new VideoBuilder()
                .setType(getParam(link, "type"))
                .setTitle(getParam(link, "title"))
                .setUrl(getParam(link, "url"))
                .setReferer(getParam(link, "referer"))
                .build();
    }

    public Intent toIntent(Context context) {
        // Without a context no intent is built.
        if(context == null) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .putParam("type", type)
                .putParam("title", title)
                .putEncodedParam("url", url, true)
                .putEncodedParam("referer", referer, true)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "video";
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    /**
     * Setters store values as given, so any field may stay null.
     */
    public static final class VideoBuilder {
        private String type;
        private String title;
        private String referer;
        private String url;

        public VideoBuilder() {
        }

        public VideoBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public VideoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoBuilder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public VideoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public VideoScheme build() {
            return new VideoScheme(this);
        }
    }
}
