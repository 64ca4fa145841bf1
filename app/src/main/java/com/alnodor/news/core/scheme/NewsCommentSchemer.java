/*
 * Parses and builds comment deep links made of a digit-only push id as the first path segment plus
 * optional type and comment_id query values. Parsing validates the path id, then fills the
 * Builder. The Builder keeps a comment id only when it is a digit string, while type is stored as
 * given. buildIntent writes the three values back.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * News comment schemer
 */

@SuppressWarnings("unused")
public class NewsCommentSchemer extends BaseSchemer {


    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public String getHost() {
        return "comment";
    }

    public String pushId;
    public String type;
    public String commentId;

    private NewsCommentSchemer(Builder builder) {
        pushId = builder.pushId;
        type = builder.type;
        commentId = builder.commentId;
    }

    /**
     * Returns null without a context or a pushId. type is passed on without a digit check.
     */
    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        if (TextUtils.isEmpty(pushId))
            return null;

        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(pushId)
                .putParam("type", type)
                .putParam("comment_id", commentId)
                .build()
                .toIntent(context);
    }

    public NewsCommentSchemer parseParams(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return null;

        // Segments like "5021" pass, while empty or non-digit segments such as "50x" make parsing
        // return null.
        String newsId = deepLink.pathSegments.get(0);
        if (TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId))
            return null;

        Builder builder = new Builder()
                .setPushId(newsId);
        Map<String, String> queryParams = deepLink.queryParams;
        // With no query the result carries only the push id, with type and commentId null.
        if (queryParams == null || queryParams.isEmpty())
            return builder.build();

        // type is stored unchecked, so a null or empty value from getParam is kept as returned.
        builder
                .setType(getParam(queryParams, "type"))
                .setCommentId(getParam(queryParams, "comment_id"));
        return builder.build();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NewsCommentType {

    }

    public static final class Builder {
        private String pushId;
        private String type;
        private String commentId;

        public Builder() {
        }

        public Builder setPushId(String pushId) {
            if (TextUtils.isDigitsOnly(pushId)) {
                this.pushId = pushId;
            }
            return this;
        }

        /**
         * Numbers bypass the digit check: 42L gives "42", but -5L gives "-5", which the String
         * overload would reject because of the minus sign.
         */
        public Builder setPushId(long pushId) {
            this.pushId = String.valueOf(pushId);
            return this;
        }

        public Builder setType(@NewsCommentType String type) {
            this.type = type;
            return this;
        }

        public Builder setCommentId(String commentId) {
            // A comment id like "301" is kept, while empty, null or non-digit input leaves the
            // previous value.
            if (!TextUtils.isEmpty(commentId) && TextUtils.isDigitsOnly(commentId)) {
                this.commentId = commentId;
            }
            return this;
        }

        public Builder setCommentId(long commentId) {
            this.commentId = String.valueOf(commentId);
            return this;
        }

        public NewsCommentSchemer build() {
            return new NewsCommentSchemer(this);
        }
    }
}
