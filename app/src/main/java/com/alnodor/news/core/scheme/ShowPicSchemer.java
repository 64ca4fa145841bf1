/*
 * Opens a picture viewer for a list of image URLs, with optional thumbnails and a starting index.
 * Unlike the other schemers, the data travels as Intent extras rather than URI parts. buildIntent
 * opens a host-only deep link and attaches urls, thumbs and index, and parseIntent is overridden
 * to read those extras back into this instance.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

import java.util.ArrayList;

/**
 * Show pic schemer
 */

@SuppressWarnings("unused")
public class ShowPicSchemer extends BaseSchemer {

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public BaseSchemer parseIntent(Intent intent) {
        // parseFromIntent calls parseIntent, so it too reads extras and never checks the Intent's
        // data or host.
        return readExtras(intent);
    }

    @Override
    @NonNull
    public String getHost() {
        return "show_pic";
    }

    public ArrayList<String> urls;
    public ArrayList<String> thumbs;
    public int index;

    private ShowPicSchemer(Builder builder) {
        urls = builder.urls;
        thumbs = builder.thumbs;
        index = builder.index;
    }

    public ShowPicSchemer readExtras(Intent intent) {
        // urls is assigned before the check, so a null return still leaves this instance's urls
        // replaced.
        urls = intent.getStringArrayListExtra("urls");
        if (urls == null || urls.isEmpty())
            return null;

        thumbs = intent.getStringArrayListExtra("thumbs");
        // A missing index extra yields 0.
        index = intent.getIntExtra("index", 0);
        return this;
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
        intent.putStringArrayListExtra("urls", urls);
        intent.putStringArrayListExtra("thumbs", thumbs);
        intent.putExtra("index", index);
        return intent;
    }

    protected ShowPicSchemer parseParams(DeepLink deepLink) {
        // URI parsing goes no further than the host match, and the receiver is returned unchanged,
        // since pictures arrive only as extras.
        return this;
    }

    public static final class Builder {
        private ArrayList<String> urls;
        private ArrayList<String> thumbs;
        private int index;

        public Builder() {
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public ShowPicSchemer build() {
            return new ShowPicSchemer(this);
        }

        public Builder setUrls(ArrayList<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder setThumbs(ArrayList<String> thumbs) {
            this.thumbs = thumbs;
            return this;
        }

        /**
         * Creates the list on first use; after setUrls it appends to the very list that was passed
         * in.
         */
        public Builder addUrl(String url) {
            if (urls == null) {
                urls = new ArrayList<>();
            }
            urls.add(url);
            return this;
        }
    }
}
