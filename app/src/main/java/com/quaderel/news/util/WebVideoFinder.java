/*
 * Reaches into WebView internals by reflection to find the media player and URI of HTML5 video in
 * the page, and passes them to a callback. It reads the provider object behind the WebView, then
 * tries a video proxy field on it. If that field does not exist, it takes the last proxy from the
 * video view manager's list instead. A found video view gives the callback its player and URI
 * string. An empty proxy list returns without calling back, and other failures, including any
 * exception, end with the callback receiving two nulls.
 */
package com.quaderel.news.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WebVideoFinder {
    private final static String TAG = "ap";

    /**
     * The constructor throws, so the class is used only through its static method.
     */
    private WebVideoFinder() {
        throw new AssertionError();
    }

    public static void findVideoPlayer(WebView webView, VideoPlayerCallback callback) {
        if (webView == null) {
            return;
        }
        try {
            // Later fields are read from mProvider through WebViewClassic fields, so a provider of
            // any other class makes Field.get throw, which ends in the null callback.
            Field mProviderField = WebView.class.getDeclaredField("mProvider");
            mProviderField.setAccessible(true);
            Object mProvider = mProviderField.get(webView);
            if (mProvider != null) {
                Logger.debug(TAG, "get provider successfully "
                        + mProvider.getClass().getName());
            }

            // Class.forName throws ClassNotFoundException when the runtime lacks the class, and
            // the outer catch turns that into the null callback.
            Class<?> mWebViewClassicClass = Class
                    .forName("android.webkit.WebViewClassic");
            // Only NoSuchFieldException from this block selects the manager-list route below;
            // other reflection errors skip it and go to the outer catch.
            try {
                Field mHTML5VideoViewProxyField = mWebViewClassicClass
                        .getDeclaredField("mHTML5VideoViewProxy");
                mHTML5VideoViewProxyField.setAccessible(true);
                Object mHTML5VideoViewProxy = mHTML5VideoViewProxyField
                        .get(mProvider);
                if (mHTML5VideoViewProxy != null) {
                    Logger.debug(TAG, "get video proxy successfully "
                            + mHTML5VideoViewProxy.getClass().getName());
                }

                Class<?> mHTML5VideoViewProxyClass = Class
                        .forName("android.webkit.HTML5VideoViewProxy");

                // The nested VideoPlayer class is found by scanning the declared classes for its
                // binary name, where $ separates the outer and inner names.
                Class<?>[] innerClasses = mHTML5VideoViewProxyClass
                        .getDeclaredClasses();
                Class<?> mPlayerClass = null;
                for (Class<?> innerClass : innerClasses) {
                    if (innerClass.getName().equals(
                            "android.webkit.HTML5VideoViewProxy$VideoPlayer")) {
                        mPlayerClass = innerClass;
                        break;
                    }
                }
                Field mHTML5VideoViewField = mPlayerClass
                        .getDeclaredField("mHTML5VideoView");
                mHTML5VideoViewField.setAccessible(true);
                Object mHTML5VideoView = mHTML5VideoViewField
                        .get(new Object());
                if (mHTML5VideoView != null) {
                    Logger.debug(TAG, "get video view successfully "
                            + mHTML5VideoView.getClass().getName());

                    Class<?> mHTML5VideoViewClass = Class
                            .forName("android.webkit.HTML5VideoView");
                    Field mUriField = mHTML5VideoViewClass
                            .getDeclaredField("mUri");
                    mUriField.setAccessible(true);
                    Uri mUri = (Uri) mUriField.get(mHTML5VideoView);
                    Logger.debug(TAG, "get video URI successfully " + mUri.toString());

                    Field mPlayerField = mHTML5VideoViewClass
                            .getDeclaredField("mPlayer");
                    mPlayerField.setAccessible(true);
                    MediaPlayer player = (MediaPlayer) mPlayerField.get(mHTML5VideoView);

                    // Returning here even when callback is null means a found video is never also
                    // reported as two nulls.
                    if (callback != null) {
                        callback.callback(player, mUri.toString());
                    }
                    return;
                }
            } catch (NoSuchFieldException e) {
                // Fallback route: the manager holds a list of proxies, and the most recently added
                // one is used.
                Field delegateField = mWebViewClassicClass
                        .getDeclaredField("mHTML5VideoViewManager");
                delegateField.setAccessible(true);
                Object mHTML5VideoViewManager = delegateField.get(mProvider);

                Class<?> mHTML5VideoViewManagerClass = Class
                        .forName("android.webkit.HTML5VideoViewManager");
                Field mProxyListField = mHTML5VideoViewManagerClass
                        .getDeclaredField("mProxyList");
                mProxyListField.setAccessible(true);
                Object mProxyList = mProxyListField
                        .get(mHTML5VideoViewManager);

                // The size is read from ArrayList's private size field rather than size(), so the
                // list must be a java.util.ArrayList and that field must exist in the runtime's
                // implementation.
                Class<?> arrayListClass = Class.forName("java.util.ArrayList");
                Field sizeField = arrayListClass.getDeclaredField("size");
                sizeField.setAccessible(true);
                Object size = sizeField.get(mProxyList);
                Logger.debug(TAG, "get mProxyList successfully " + size);

                // A null size, a size that is not an Integer, or a size below 1 returns here
                // without calling the callback.
                if (size == null || size instanceof Integer == false
                        || (Integer) size < 1) {
                    return;
                }

                ArrayList<?> proxylist = (ArrayList<?>) mProxyList;
                // With size 3, the element at index 2, the last one added, is used.
                Object mHTML5VideoViewProxy = proxylist.get((Integer) size - 1);

                Class<?> mHTML5VideoViewProxyClass = Class
                        .forName("android.webkit.HTML5VideoViewProxy");
                // The proxy's VideoPlayer is read, then that player's video view, whose fields
                // give the URI and player as in the first route.
                Field mVideoPlayerField = mHTML5VideoViewProxyClass
                        .getDeclaredField("mVideoPlayer");
                mVideoPlayerField.setAccessible(true);
                Object mVideoPlayer = mVideoPlayerField
                        .get(mHTML5VideoViewProxy);

                Class<?> mVideoPlayerClass = Class
                        .forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");
                Field mHTML5VideoViewField = mVideoPlayerClass
                        .getDeclaredField("mHTML5VideoView");
                mHTML5VideoViewField.setAccessible(true);
                Object mHTML5VideoView = mHTML5VideoViewField
                        .get(mVideoPlayer);

                if (mHTML5VideoView != null) {
                    Logger.debug(TAG, "get video view successfully "
                            + mHTML5VideoView.getClass().getName());

                    Class<?> mHTML5VideoViewClass = Class
                            .forName("android.webkit.HTML5VideoView");
                    Field mUriField = mHTML5VideoViewClass
                            .getDeclaredField("mUri");
                    mUriField.setAccessible(true);
                    Uri mUri = (Uri) mUriField.get(mHTML5VideoView);

                    Field mPlayerField = mHTML5VideoViewClass
                            .getDeclaredField("mPlayer");
                    mPlayerField.setAccessible(true);
                    MediaPlayer player = (MediaPlayer) mPlayerField.get(mHTML5VideoView);
                    if (callback != null) {
                        callback.callback(player, mUri.toString());
                    }
                    Logger.debug(TAG, "get video URI successfully "
                            + mUri.toString());
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no video view was found or when any Exception was thrown inside the try,
        // which is swallowed without logging.
        if (callback != null) {
            callback.callback(null, null);
        }
    }

    /**
     * Receives the player and its URI string, or two nulls when no video was found.
     */
    public interface VideoPlayerCallback {
        void callback(MediaPlayer player, String url);
    }
}
