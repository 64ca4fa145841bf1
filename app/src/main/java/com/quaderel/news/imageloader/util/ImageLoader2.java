/*
 * Wraps Glide behind a lazily created singleton and offers three paths. Drawable loads go into a
 * target with no view. View loads take an optional centre crop and progress listener. File
 * downloads use downloadOnly and report a disk-cache path. Many public methods are aliases that
 * forward to these paths with fixed flags. View loads register a listener in ProgressRegistry by
 * URL and remove it when Glide reports success or failure.
 */
package com.quaderel.news.imageloader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaderel.news.R;
import com.quaderel.news.imageloader.progress.ProgressListener;
import com.quaderel.news.imageloader.progress.ProgressRegistry;

import java.io.File;

/**
 * The app's image loader over Glide: loads URLs into views or as drawables, and downloads them
 * into Glide's disk cache to hand back the file path. Results come back on the main thread through
 * an ImageLoadCallback; the boolean of onSuccess tells whether the drawable is an animated GIF.
 */
public class ImageLoader2 {
    /**
     * Created on the first getInstance call and kept afterwards. The class holds no per-request
     * state, so one instance serves every caller.
     */
    private static ImageLoader2 instance;

    static {
        // Glide keeps its request under its own tag id, so the lists can tag the image views with
        // their row positions.
        ViewTarget.setTagId(R.id.views_glide_tag);
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * Glide configures itself (through the app's Glide module) on its first use.
     */
    public void init() {
    }

    /**
     * Glide clears its memory cache on the main thread only, so a call from a worker is posted there.
     */
    public void clearMemoryCache(Context context) {
        // Glide.get runs on the calling thread and only clearMemory is posted, so the memory is
        // cleared after this method returns, not before.
        final Glide glide = Glide.get(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
    }

    /**
     * Clears the memory cache at once and the disk cache off the main thread.
     */
    public void clearCache(Context context) {
        // Must be called on the main thread. clearMemory runs here directly, while clearDiskCache,
        // which Glide forbids on the main thread, goes to the shared AsyncTask pool.
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
    }

    /**
     * Aliases of loadDrawable that behave the same.
     */
    public void load(Context context, String url, ImageLoadCallback callback) {
        loadDrawable(context, url, callback);
    }

    public void loadImage(Context context, String url, ImageLoadCallback callback) {
        loadDrawable(context, url, callback);
    }

    /**
     * Loads the url as a drawable with no view; a GIF comes back as a GifDrawable.
     */
    public void loadDrawable(Context context, final String url, final ImageLoadCallback callback) {
        // The application context keeps the load from being tied to an activity's lifecycle. The
        // SimpleTarget asks for the original size, so the drawable is not scaled to any view.
        Glide.with(context.getApplicationContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    // A GIF source decodes to GifDrawable, so the instanceof test sets isGif; any
                    // other image gives false.
                    callback.onSuccess(resource, resource instanceof GifDrawable);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * These overloads all forward to the six-argument loadImage. Only the overload taking a
     * ProgressListener passes one; the rest pass null.
     */
    public void load(Context context, String url, ImageView view, boolean centerCrop, ImageLoadCallback callback) {
        loadImage(context, url, view, centerCrop, callback, null);
    }

    public void load(Context context, String url, ImageView view, boolean centerCrop, ImageLoadCallback callback, ProgressListener listener) {
        loadImage(context, url, view, centerCrop, callback, listener);
    }

    public void display(Context context, String url, ImageView view, boolean centerCrop, ImageLoadCallback callback) {
        loadImage(context, url, view, centerCrop, callback, null);
    }

    public void loadImage(Context context, String url, ImageView view, boolean centerCrop, ImageLoadCallback callback) {
        loadImage(context, url, view, centerCrop, callback, null);
    }

    /**
     * Loads the url into the view; GIFs play. The progress listener, when given, receives the
     * download progress of this url.
     */
    public void loadImage(Context context, final String url, ImageView view, boolean centerCrop,
                          final ImageLoadCallback callback, ProgressListener listener) {
        // Registered before the request starts, so progress from the first bytes can reach the
        // listener.
        if (listener != null) {
            ProgressRegistry.addListener(url, listener);
        }
        // Unlike loadDrawable, this uses the given context, so the load follows that context's
        // lifecycle.
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (centerCrop) {
            // Without centerCrop, Glide applies its default fitting for the view's scale type.
            request = request.apply(RequestOptions.centerCropTransform());
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The entry is removed on both outcomes, so the listener does not outlive the
                // load.
                ProgressRegistry.removeListener(url);
                if (callback != null) {
                    callback.onFail();
                }
                // Returning false lets Glide go on to show the error drawable on the view; true
                // would stop it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ProgressRegistry.removeListener(url);
                if (callback != null) {
                    callback.onSuccess(resource, resource instanceof GifDrawable);
                }
                // false again lets Glide put the drawable into the view after the callback has
                // run.
                return false;
            }
        }).into(view);
    }

    /**
     * Downloads the url into the disk cache and reports the file path in both arguments of
     * onDownloaded.
     */
    public void download(Context context, String url, final ImageLoadCallback callback) {
        downloadFile(context, url, callback, false);
    }

    /**
     * Downloads the url into the disk cache and reports (url, file path).
     */
    public void downloadImage(Activity activity, String url, ImageLoadCallback callback) {
        downloadFile(activity, url, callback, true);
    }

    /**
     * Same as downloadImage; the Activity is only used for its application context.
     */
    public void cache(Activity activity, String url, ImageLoadCallback callback) {
        downloadFile(activity, url, callback, true);
    }

    /**
     * Looks for the url in the disk cache only: onDownloaded when it is there, onFail when not.
     */
    public void cacheImage(Context context, String url, ImageLoadCallback callback) {
        downloadFile(context, url, callback, true, true);
    }

    /**
     * Overload for the network paths: cacheOnly false lets Glide fetch when the file is not
     * cached.
     */
    private void downloadFile(Context context, final String url, final ImageLoadCallback callback, final boolean withUrl) {
        downloadFile(context, url, callback, withUrl, false);
    }

    private void downloadFile(Context context, final String url, final ImageLoadCallback callback, final boolean withUrl, boolean cacheOnly) {
        // A null or empty url fails at once through the callback without starting Glide. With a
        // null callback this is a silent return.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // downloadOnly yields the cached source File rather than a decoded image.
        // onlyRetrieveFromCache(cacheOnly) decides whether a miss may go to the network.
        Glide.with(context.getApplicationContext()).downloadOnly().load(url).apply(new RequestOptions().onlyRetrieveFromCache(cacheOnly)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                if (callback != null) {
                    String path = resource.getAbsolutePath();
                    // withUrl picks the first argument. For a url u cached at path p, true reports
                    // (u, p) and false reports (p, p).
                    callback.onDownloaded(withUrl ? url : path, path);
                }
            }

            // Reached on a network or load error, and on a cache miss when cacheOnly is set.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Results of a load; override the ones needed.
     */
    public static class ImageLoadCallback {
        /**
         * The methods have empty bodies, so a subclass overrides only what it needs and the rest
         * do nothing. onSuccess serves the load paths, onDownloaded the download paths, and onFail
         * both.
         */
        public void onSuccess(Drawable drawable, boolean isGif) {
        }

        public void onFail() {
        }

        public void onDownloaded(String url, String path) {
        }
    }
}
