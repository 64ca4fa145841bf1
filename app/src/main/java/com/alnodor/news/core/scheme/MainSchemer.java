/*
 * Maps the home host to one of five main tabs, given as the first path segment. Parsing falls back
 * to main_news when no segment is present and returns null for any unknown tab. buildIntent writes
 * the page back as the path segment.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Main schemer
 */

@SuppressWarnings("unused")
public class MainSchemer extends BaseSchemer {


    @Override
    public BaseSchemer parseQuery(DeepLink deepLink) {
        return parseParams(deepLink);
    }

    @Override
    public String getHost() {
        return "home";
    }

    public String page;

    private MainSchemer(Builder builder) {
        page = builder.page;
    }

    public Intent buildIntent(Context context) {
        if (context == null)
            return null;
        // An empty page is replaced in the field itself, so the schemer keeps main_news after this
        // call.
        if (TextUtils.isEmpty(page))
            page = "main_news";
        return new DeepLink.Builder()
                .setHost(getHost())
                .addPathSegment(page)
                .build()
                .toIntent(context);
    }

    public MainSchemer parseParams(DeepLink deepLink) {
        Builder builder = new Builder();
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty())
            return builder.setPage("main_news").build();

        String tab = deepLink.pathSegments.get(0);
        if (TextUtils.isEmpty(tab)) return builder.setPage("main_news").build();

        // Matching is exact and case-sensitive: "main_video" is kept, while "Main_Video" or
        // "main_live" makes parsing return null.
        if ("main_news".equals(tab)
                || "main_match".equals(tab)
                || "main_feed".equals(tab)
                || "main_video".equals(tab)
                || "main_stats".equals(tab)) {
            builder.setPage(tab);
        } else return null;

        return builder.build();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
    }


    /**
     * The Builder stores any page unchecked, so only parsing limits pages to the five tabs.
     */
    public static final class Builder {
        private String page;

        public Builder() {
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public MainSchemer build() {
            return new MainSchemer(this);
        }
    }
}
