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

import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.bumptech.glide.manager.l;

import java.io.File;

/**
 * Request manager whose builders and options use the App subclasses, so chained calls keep the
 * custom types.
 */
public class AppRequestManager extends h {
    public AppRequestManager(
            @NonNull com.bumptech.glide.d_2 glide,
            @NonNull com.bumptech.glide.manager.h lifecycle,
            @NonNull l requestManagerTreeNode,
            @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Builds an AppRequestBuilder directly from the inherited fields a and b instead of going
     * through the superclass.
     */
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * The cast relies on the superclass creating builders through asType, which this class
     * overrides to return AppRequestBuilder.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>)super.f();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>)super.e();
    }

    /**
     * Loads as Drawable by default.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>)super.b(string);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>)super.b(uri);
    }
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>)super.b(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>)super.d();
    }
    /**
     * Ensures stored options are always AppRequestOptions: other option objects are merged into a
     * fresh AppRequestOptions so later casts to that type do not fail.
     */
    @Override
    protected void a(@NonNull g toApply) {
        if (toApply instanceof AppRequestOptions) {
            super.a(toApply);
        } else {
            super.a(new AppRequestOptions().apply(toApply));
        }
    }
}
