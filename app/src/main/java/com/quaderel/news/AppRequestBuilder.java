/*
 * Narrows Glide's request builder so every chained call keeps the app's builder type: each
 * override forwards to the superclass and casts the result back. The cast holds because those
 * superclass methods return the same builder object. Instances come from AppRequestManager.as, so
 * a chain such as load then apply stays an AppRequestBuilder from start to end.
 */
package com.quaderel.news;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as AppRequestManager.as, can create
     * builders.
     */
    AppRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }


    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * The annotations mark the id as either a drawable or a raw resource.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(
            @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }
    /**
     * Object cloning keeps the runtime class, so the cast of the clone back to AppRequestBuilder
     * holds.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> copy() {
        return (AppRequestBuilder<TranscodeType>) super.clone();

    }
}
