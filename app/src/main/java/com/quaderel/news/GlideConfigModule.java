/*
 * Configures Glide at startup. applyOptions sets a memory cache and a disk cache in a folder
 * picked by getDiskCacheDir. registerComponents swaps Glide's network loader for one that runs on
 * an instrumented OkHttp client. Manifest scanning for further modules is switched off.
 */
package com.quaderel.news;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.quaderel.news.imageloader.progress.ProgressInterceptor;
import com.quaderel.news.imageloader.util.RequestHeaderInterceptor;
import com.bumptech.glide.Registry;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class GlideConfigModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setMemoryCache(new LruResourceCache(20971520));//20 mb 内存缓存
        // The disk cache holds 100 * 1024 * 1024 = 104,857,600 bytes in a glide_cache folder under
        // the chosen directory.
        builder.setDiskCache(new DiskLruCacheFactory(getDiskCacheDir(context), "glide_cache", 100 * 1024 * 1024));
    }

    // Prefers the app's external downloads folder, then the public one, else internal files.
    public static String getDiskCacheDir(Context context) {
        // Without mounted external storage the internal files folder is used at once, and both
        // external lookups are skipped.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getFilesDir().getAbsolutePath();
        }
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }
        cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {

        // Application interceptors run in the order they are added, so the header interceptor runs
        // before the progress interceptor; connect and read each time out after 15 seconds.
        OkHttpClient okClient = NBSOkHttp3Instrumentation.builderInit()
                .addInterceptor(new RequestHeaderInterceptor())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new ProgressInterceptor())
                .readTimeout(15L, TimeUnit.SECONDS).build();
        // Replacing the GlideUrl to InputStream loader sends Glide's URL fetches through this
        // client instead of its default fetcher.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
