package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Google+ share builder: builds a plain share intent for the Google+ app with
 * the text and link.
 */
public class PlusShare {
    public static class Builder {
        private Uri contentUrl;
        private String text;

        public Builder(Activity activity) {
        }

        /** Sets the link. */
        public Builder a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Sets the text. */
        public Builder a(String text) {
            this.text = text;
            return this;
        }

        /**
         * Google's builder puts these deep-link values on the intent, but this stub drops them.
         */
        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.google.android.apps.plus");
            intent.setType("text/plain");
            String body = text == null ? "" : text;
            if (contentUrl != null) {
                body = body.isEmpty() ? contentUrl.toString() : body + " " + contentUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
            return intent;
        }
    }
}
