package com.quaderel.news;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.d.g;
import com.bumptech.glide.load.c;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed wrappers over the base options class so chained calls keep returning AppRequestOptions;
 * each result is cast because the base methods return the base type.
 */
public final class AppRequestOptions extends g implements Cloneable {
    /**
     * Scales the loaded size by a factor from 0.0 to 1.0, as the annotation declares.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (AppRequestOptions) super.b(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.d(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions diskCacheStrategy(@NonNull i strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.b(priority);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.d(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.c(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.c(onlyRetrieveFromCache);
    }

    /**
     * Fixes the target width and height in pixels for the load.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.b(width, height);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions signature(@NonNull c key) {
        return (AppRequestOptions) super.b(key);
    }

    /**
     * Returns a separate copy so later changes do not alter this instance.
     */
    @CheckResult
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.p();
    }

    /**
     * Stores a typed option value; the generic parameter ties the value type to the option key.
     */
    @CheckResult
    @NonNull
    public final <T> AppRequestOptions set(@NonNull e<T> option, @NonNull T value) {
        return (AppRequestOptions) super.b(option, value);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.o();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.n();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.m();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.l();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions transform(@NonNull com.bumptech.glide.load.i<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    /**
     * SafeVarargs is allowed because the method is final and only passes the array on.
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public final AppRequestOptions transforms(@NonNull com.bumptech.glide.load.i<Bitmap>... transformations) {
        return (AppRequestOptions) super.b(transformations);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.k();
    }

    /**
     * Merges another options object into this one and keeps the AppRequestOptions type for further
     * chaining.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions apply(@NonNull g options) {
        return (AppRequestOptions) super.b(options);
    }

    /**
     * Unlike most methods here this one has no CheckResult annotation, so an ignored result is not
     * flagged.
     */
    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.j();
    }

    /**
     * Also has no CheckResult annotation.
     */
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.i();
    }
}
