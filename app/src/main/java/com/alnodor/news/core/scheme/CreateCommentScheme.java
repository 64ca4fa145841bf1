/*
 * Carries the parameters for opening comment creation as a create_comment deep link. toIntent
 * needs a digit-only newsId, which it writes both as the first path segment and as the news_id
 * query parameter, alongside photo count, review name and id, image flag, source and detail flag.
 * fromUrl accepts a link only when its first path segment is digit-only, then fills a new instance
 * from the query map. The numeric setters ignore empty or non-digit text and leave 0.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.util.List;
import java.util.Map;

/**
 * 跳转到评论创建Comment
 */

public class CreateCommentScheme extends BaseSchemer{
    public int photoNum;
    public String reviewName;
    public String reviewId;
    public int showImage;
    public String newsId;
    public String source;
    public boolean isDetail;

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    private CreateCommentScheme(Builder builder) {
        this.newsId = builder.newsId;
        this.reviewName = builder.reviewName;
        this.reviewId = builder.reviewId;
        this.showImage = builder.showImage;
        this.photoNum = builder.photoNum;
        this.source = builder.source;
        this.isDetail= builder.isDetail;
    }

    /**
     * The path segment only decides whether the link is accepted; the stored news id comes from
     * the news_id query parameter. The first setNewsId call passes this instance's own field and
     * is replaced by the later call. Example: path "55" with news_id=55 gives newsId "55", while
     * path "abc" gives null.
     */
    protected CreateCommentScheme fromUrl(DeepLink link) {
        if(link.pathSegments == null || link.pathSegments.isEmpty()) return null;
        List<String> datas = link.pathSegments;
        String data = datas.get(0);
        if(TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) return null;
        Map<String, String> uris = link.queryParams;
        return new Builder()
                .setNewsId(newsId)
                .setPhotoNum(getParam(uris, "photo_num"))
                .setReviewName(getParam(uris, "review_name"))
                .setReviewId(getParam(uris, "review_id"))
                .setShowImage(getParam(uris, "show_image"))
                .setNewsId(getParam(uris, "news_id"))
                .setSource(getParam(uris, "source"))
                .setDetail(getFlag(uris, "is_detail"))
                .build();
    }

    public Intent toIntent(Context context) {
        // A digit-only newsId is required because it becomes the path segment; empty or non-digit
        // values give null.
        if(TextUtils.isEmpty(newsId)) return null;
        if(TextUtils.isEmpty(newsId) || !TextUtils.isDigitsOnly(newsId)) {
            return null;
        }
        return new DeepLink.Builder()
                .addPathSegment(newsId)
                .setHost(getHost())
                .putParam("photo_num",String.valueOf(photoNum))
                .putParam("review_name",reviewName)
                .putParam("review_id",reviewId)
                .putParam("show_image", String.valueOf(showImage))
                .putParam("source",source)
                .putParam("news_id", newsId)
                .putBooleanParam("is_detail", isDetail)
                .build()
                .toIntent(context);
    }

    @Override
    public String getHost() {
        return "create_comment";
    }

    public static final class Builder {
        private int photoNum;
        private String reviewName;
        private String reviewId;
        private int showImage;
        private String newsId;
        private String source;
        private boolean isDetail;

        public Builder() {
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Empty or non-digit text leaves the count unchanged, and digit-only text is parsed.
         * Example: "3" sets 3, while "3.5" or "-1" is ignored. Digit strings beyond the int range
         * make Integer.parseInt throw NumberFormatException.
         */
        public Builder setPhotoNum(String photoNum) {
            if(TextUtils.isEmpty(photoNum)) return this;
            if(!TextUtils.isEmpty(photoNum) && !TextUtils.isDigitsOnly(photoNum)) return this;
            this.photoNum = Integer.parseInt(photoNum);
            return this;
        }

        public Builder setReviewName(String reviewName) {
            this.reviewName = reviewName;
            return this;
        }

        public Builder setReviewId(String reviewId) {
            this.reviewId = reviewId;
            return this;
        }

        /**
         * Follows the same rule as setPhotoNum: only non-empty, digit-only text replaces the
         * value. Example: "1" sets 1, and "" keeps the value it had.
         */
        public Builder setShowImage(String showImage) {
            if(!TextUtils.isEmpty(showImage) && TextUtils.isDigitsOnly(showImage)) {
                this.showImage = Integer.parseInt(showImage);
            }
            return this;
        }

        /**
         * For callers that already hold a number; no check is applied.
         */
        public Builder setShowImage(int showImage) {
            this.showImage = showImage;
            return this;
        }

        public Builder setDetail(boolean isDetail) {
            this.isDetail = isDetail;
            return this;
        }

        public CreateCommentScheme build() {
            return new CreateCommentScheme(this);
        }
    }
}
