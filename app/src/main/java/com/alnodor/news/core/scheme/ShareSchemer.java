/*
 * Carries share data (title, content, url, thumbnail, image path, type and a save flag) through
 * share deep links. parseParams reads an optional digit-only path id and the query values into a
 * new schemer through the Builder, and never returns null. buildIntent writes the values back,
 * passing title, content and url through putEncodedParam and the rest as plain parameters.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

/**
 * Share schemer
 */

@SuppressWarnings("unused")
public class ShareSchemer extends BaseSchemer {


    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    @NonNull
    public String getHost() {
        return "share";
    }

    /**
     * Stays null unless a digit-only id came in through parsing or Builder.setPathId.
     */
    public String pathId;
    public String title;
    public String content;
    public String url;
    public String thumb;
    public String imagePath;
    public String type;
    public boolean saveImage;

    private ShareSchemer(Builder builder) {
        pathId = builder.pathId;
        title = builder.title;
        content = builder.content;
        url = builder.url;
        thumb = builder.thumb;
        imagePath = builder.imagePath;
        type = builder.type;
        saveImage = builder.saveImage;
    }

    protected ShareSchemer parseParams(DeepLink deepLink) {
        Builder builder = new Builder();
        // The path id is optional: a missing segment or one like "12x" just leaves pathId null
        // instead of failing the parse.
        if (deepLink.pathSegments != null && !deepLink.pathSegments.isEmpty()) {
            String pathId = deepLink.pathSegments.get(0);
            if (!TextUtils.isEmpty(pathId) && TextUtils.isDigitsOnly(pathId)) {
                builder
                        .setPathId(pathId);
            }
        }
        // Absent keys give null through getParam, and save_image is true only for the value "1".
        builder
                .setTitle(getParam(deepLink, "title"))
                .setContent(getParam(deepLink, "content"))
                .setImagePath(getParam(deepLink, "image_path"))
                .setThumb(getParam(deepLink, "thumb"))
                .setType(getParam(deepLink, "type"))
                .setSaveImage(getFlag(deepLink, "save_image"))
                .setType(getParam(deepLink, "type"))
                .setUrl(getParam(deepLink, "url"));

        return builder.build();
    }

    /**
     * Every field is passed on as stored, including a null pathId, and saveImage true becomes
     * save_image=1.
     */
    public Intent buildIntent(Context context) {
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(pathId)
                .putEncodedParam("title", title, true)
                .putEncodedParam("content", content, true)
                .putEncodedParam("url", url, true)
                .putParam("thumb", thumb)
                .putParam("image_path", imagePath)
                .putParam("save_image", saveImage ? "1" : "0")
                .putParam("type", type)
                .build()
                .toIntent(context);
    }

    /**
     * Setters other than setPathId store their argument unchecked and return the Builder for
     * chaining.
     */
    public static final class Builder {
        private String title;
        private String content;
        private String url;
        private String thumb;
        private String imagePath;
        private String type;
        private boolean saveImage;
        private String pathId;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setThumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setSaveImage(boolean saveImage) {
            this.saveImage = saveImage;
            return this;
        }

        /**
         * Digits only: "204" is stored, while "", null or "20a" leave the previous value, so this
         * check agrees with the one in parseParams.
         */
        public Builder setPathId(String pathId) {
            if (!TextUtils.isEmpty(pathId) && TextUtils.isDigitsOnly(pathId)) {
                this.pathId = pathId;
            }
            return this;
        }

        public ShareSchemer build() {
            return new ShareSchemer(this);
        }
    }
}
