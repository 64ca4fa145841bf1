/*
 * Adds nothing to WebView; both constructors pass straight to the platform ones, and the
 * two-argument one serves layout inflation.
 */
package com.quaderel.news.view.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view at the root of the view_webview layout.
 */
public class ListenerWebView extends WebView {

    public ListenerWebView(Context context) {
        super(context);
    }

    public ListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
