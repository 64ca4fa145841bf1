/*
 * Hands out AppRequestBuilder instances in place of Glide's plain builders. as is the one place
 * builders are constructed. asBitmap, asDrawable, asFile and the load shortcuts call into the
 * superclass, which routes back through as, so their results can be cast. Options given to the
 * manager are converted to AppRequestOptions before they are stored.
 */
package com.quaderel.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(
            @NonNull com.bumptech.glide.Glide glide,
            @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestManagerTreeNode,
            @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Builds an AppRequestBuilder directly from the inherited fields glide and context instead of going
     * through the superclass.
     */
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The cast relies on the superclass creating builders through as, which this class
     * overrides to return AppRequestBuilder.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>)super.asBitmap();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>)super.asDrawable();
    }

    /**
     * The superclass starts a drawable request and loads the string into it, so the returned
     * builder is already typed for Drawable and already holds the model.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>)super.load(string);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>)super.load(uri);
    }
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>)super.load(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>)super.asFile();
    }
    /**
     * Keeps the stored options typed as AppRequestOptions: an instance already of that class is
     * stored as it is, and anything else is copied into a fresh one.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toApply) {
        if (toApply instanceof AppRequestOptions) {
            super.setRequestOptions(toApply);
        } else {
            // For example, a plain RequestOptions carrying centerCrop and a placeholder becomes a
            // new AppRequestOptions with the same centerCrop and placeholder, while the caller's
            // object is only read.
            super.setRequestOptions(new AppRequestOptions().apply(toApply));
        }
    }
}
