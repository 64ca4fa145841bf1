/*
 * Builds link content holding only the link given to the builder, or null if none was set.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook link share content.
 */
public class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;

        /** Sets the link. */
        public Builder a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
