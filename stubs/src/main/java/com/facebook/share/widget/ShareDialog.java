package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook share dialog: there is no Facebook service here, so it can show no
 * content and shares nothing.
 */
public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareContent content) {
    }
}
