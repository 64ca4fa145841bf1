/*
 * Pairs a WebView reference with an int progress, both set by the constructor.
 */
package com.alnodor.news.core.event;

import android.webkit.WebView;

public class WebViewHolder {
    public WebView webView;
    public int progress;
    public WebViewHolder(WebView webView, int progress) {
        this.webView = webView;
        this.progress = progress;
    }
}
