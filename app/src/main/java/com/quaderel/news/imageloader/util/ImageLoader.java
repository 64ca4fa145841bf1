/*
 * Declares the operations an image-loading backend offers. These are setup; loading a resource id,
 * URI or URL string into an ImageView with placeholder, error, crop and shape options; loads with
 * progress; preloading; downloading; fetching the image file; and trimming or clearing memory.
 * Results come back through ImageLoader2.ImageLoadCallback.
 */
package com.quaderel.news.imageloader.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.quaderel.news.imageloader.progress.ProgressListener;

import java.io.File;

/**
 * Interface of the image loader
 */

public interface ImageLoader {
    void initialize(Context context);

    void loadResourceImage(Context context, int id, int placeholder, int error, ImageView target, boolean centerCrop, float strokeWidth, int strokeRes, int radius, boolean isCircle);

    void loadStringIntoView(Context context, String url, ImageView target, boolean centerCrop, ImageLoader2.ImageLoadCallback callback);

    /**
     * Takes the same ProgressListener type that ProgressRegistry keys by URL.
     */
    void loadStringIntoViewWithProgress(Context context, String url, ImageView target, boolean centerCrop, ImageLoader2.ImageLoadCallback callback, ProgressListener listener);

    /**
     * The simple variants take an aspect ratio and an ad height. The full variants take a stroke
     * width, a stroke resource, a corner radius and a circle flag.
     */
    void loadUriImageSimple(Context context, Uri uri, int placeholder, int error, ImageView target, boolean centerCrop, float aspectRatio, int adHeight, boolean isCircle);

    void loadUriImage(Context context, Uri uri, int placeholder, int error, ImageView target, boolean centerCrop, float strokeWidth, int strokeRes, int radius, boolean isCircle);

    void loadStringImageSimple(Context context, String url, int placeholder, int error, ImageView target, boolean centerCrop, float aspectRatio, int adHeight, boolean isCircle);

    void loadStringImage(Context context, String url, int placeholder, int error, ImageView target, boolean centerCrop, float strokeWidth, int strokeRes, int radius, boolean isCircle);

    void preloadImage(Context context, String url, ImageLoader2.ImageLoadCallback callback);

    void trimMemory(Context context);

    void clearAll();

    void downloadImage(Context context, String url, ImageLoader2.ImageLoadCallback callback);

    File getImageFile(Context context, String url, ImageLoader2.ImageLoadCallback callback);


}
