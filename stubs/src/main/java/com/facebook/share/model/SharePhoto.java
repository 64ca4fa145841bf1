/*
 * Builds a photo holding only the bitmap and user-generated flag last set on the builder, with no
 * image link or caption.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for a Facebook shared photo.
 */
public class SharePhoto {
    private final Bitmap bitmap;
    private final boolean userGenerated;

    private SharePhoto(Bitmap bitmap, boolean userGenerated) {
        this.bitmap = bitmap;
        this.userGenerated = userGenerated;
    }

    public static class Builder {
        private Bitmap bitmap;
        private boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(bitmap, userGenerated);
        }
    }
}
