/*
 * Parses and builds push_comment_sub deep links whose first path segment is a digit-only push id,
 * with type, main_id and comment_id as query parameters. parseParams checks the path id itself,
 * then passes the query values through Builder setters. Those setters drop ids that contain
 * non-digits, and an empty type, so a rejected value stays null instead of failing the parse.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * News comment reply schemer
 */

@SuppressWarnings("unused")
public class NewsCommentReplySchemer extends BaseSchemer {


    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    @NonNull
    public String getHost() {
        return "push_comment_sub";
    }

    public String pushId;
    public String type;
    public String mainId;
    public String commentId;

    /**
     * Any id that failed its digit check stays null, and so does an empty type.
     */
    private NewsCommentReplySchemer(Builder builder) {
        pushId = builder.pushId;
        mainId = builder.mainId;
        commentId = builder.commentId;
        type = builder.type;
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        // The push id is the path segment, so without it no link is built and null is returned.
        // The other three values may be null.
        if (TextUtils.isEmpty(pushId))
            return null;

        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(pushId)
                .putParam("type", type)
                .putParam("main_id", mainId)
                .putParam("comment_id", commentId)
                .build()
                .toIntent(context);
    }

    public NewsCommentReplySchemer parseParams(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return null;

        // The first segment is read as the push id: "889" is accepted, while "88a" or an empty
        // segment returns null.
        String newsId = deepLink.pathSegments.get(0);
        if (TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId))
            return null;

        Builder builder = new Builder()
                .setPushId(newsId);
        Map<String, String> queryParams = deepLink.queryParams;
        // Without a query the schemer holds only the push id, and type, mainId and commentId stay
        // null.
        if (queryParams == null || queryParams.isEmpty())
            return builder.build();

        // For example, main_id=12 and comment_id=x7 keep mainId "12" and leave commentId null.
        builder
                .setMainId(getParam(queryParams, "main_id"))
                .setCommentId(getParam(queryParams, "comment_id"))
                .setType(getParam(queryParams, "type"));
        return builder.build();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NewsCommentReplyType {

    }

    public static final class Builder {
        private String pushId;
        private String type;
        private String mainId;
        private String commentId;

        public Builder() {
        }

        /**
         * Unlike the other id setters this one has no empty check; parseParams has already
         * rejected empty and non-digit segments before calling it.
         */
        public Builder setPushId(String pushId) {
            if (TextUtils.isDigitsOnly(pushId)) {
                this.pushId = pushId;
            }
            return this;
        }

        public Builder setMainId(String mainId) {
            if (!TextUtils.isEmpty(mainId) && TextUtils.isDigitsOnly(mainId)) {
                this.mainId = mainId;
            }
            return this;
        }

        public Builder setCommentId(String commentId) {
            if (!TextUtils.isEmpty(commentId) && TextUtils.isDigitsOnly(commentId)) {
                this.commentId = commentId;
            }
            return this;
        }

        public Builder setType(@NewsCommentReplyType String type) {
            if (!TextUtils.isEmpty(type)) {
                this.type = type;
            }
            return this;
        }

        public NewsCommentReplySchemer build() {
            return new NewsCommentReplySchemer(this);
        }
    }
}
