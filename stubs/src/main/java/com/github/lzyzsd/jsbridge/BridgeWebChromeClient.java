package com.github.lzyzsd.jsbridge;

import android.webkit.WebChromeClient;

/**
 * Stand-in for the JsBridge fork's chrome client: a plain WebChromeClient for a BridgeWebView.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    public BridgeWebChromeClient(BridgeWebView webView) {
    }
}
