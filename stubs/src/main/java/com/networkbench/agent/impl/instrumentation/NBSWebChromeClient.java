package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for the Tingyun (networkbench) APM WebView progress hook; it records nothing.
 */
public class NBSWebChromeClient {
    public static void initJSMonitor(WebView webView, int progress) {
    }
}
