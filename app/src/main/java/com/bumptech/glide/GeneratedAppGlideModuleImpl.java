/*
 * Plugs the app's Glide setup into Glide. Options, component registration and the manifest-parsing
 * choice are all forwarded to one GlideConfigModule, and no module classes are excluded. The
 * request manager factory it returns makes Glide build AppRequestManager instances, so requests
 * obtained through Glide use that subclass.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.quaderel.news.AppRequestManager;
import com.quaderel.news.GlideConfigModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate: Glide finds the app's GlideConfigModule through
 * this class and hands out AppRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created together with this object, so every forwarded call reaches the same module instance.
     */
    private final GlideConfigModule appGlideModule = new GlideConfigModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means Glide leaves out no module classes.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
