package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/**
 * Stand-in for the Tingyun (networkbench) APM WebViewClient base: a plain WebViewClient.
 */
public class NBSWebViewClient extends WebViewClient {
}
