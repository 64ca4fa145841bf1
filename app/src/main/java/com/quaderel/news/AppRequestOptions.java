/*
 * Re-declares Glide's request option setters so each one returns AppRequestOptions, which lets
 * calls be chained without losing the type. Every method forwards to RequestOptions and casts the
 * result. The cast holds because those setters return either this object or a clone, and cloning
 * keeps the runtime class. AppRequestManager relies on apply to turn any plain RequestOptions into
 * one of these.
 */
package com.quaderel.news;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * For example, with a 400 by 300 target a multiplier of 0.5 loads the image at 200 by 150; the
     * annotation limits the value to the range 0.0 through 1.0.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    /**
     * When true, a request whose image is not already cached ends in failure instead of fetching
     * it.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Fixes the load size in pixels; for example, override(200, 100) decodes at 200 by 100
     * whatever size the target view has.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * The key becomes part of the cache key, so giving a different key makes the same model load
     * as a fresh cache entry.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions signature(@NonNull Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @CheckResult
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * Named resourceClass but forwards to decode, which sets the class the resource is decoded
     * into.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    /**
     * The optional variants apply the transform only to resource types that have one registered,
     * and skip the others instead of failing.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * SafeVarargs is allowed on this instance method only because it is final, as Java requires.
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * Merges the given options into this object, with values set in options taking precedence;
     * AppRequestManager.setRequestOptions uses this to convert plain options.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions apply(@NonNull RequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }
}
