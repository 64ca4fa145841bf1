/*
 * Static shortcuts: with returns the Glide singleton for a context, and getAppRequestManager casts
 * Glide's request manager for that context to AppRequestManager.
 */
package com.quaderel.news;

import android.content.Context;
import android.support.annotation.NonNull;

public final class GlideApp {
    @NonNull
    public static com.bumptech.glide.Glide with(@NonNull Context context) {
        return com.bumptech.glide.Glide.get(context);
    }
    @NonNull
    public static AppRequestManager getAppRequestManager(@NonNull Context context){
        return (AppRequestManager)com.bumptech.glide.Glide.with(context);
    }

}
