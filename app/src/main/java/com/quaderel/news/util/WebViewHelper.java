/*
 * Keeps one shared bridge WebView for the app, built lazily from the first activity that asks for
 * it. Building it attaches a page-finished listener and registers the unloadComplete bridge
 * handler. When a stored article template file exists, it also preloads that file with the app's
 * request headers. pageFinished becomes true when a real page finishes and false on reset.
 * unloadReady is set true at creation and whenever the page calls unloadComplete.
 */
package com.quaderel.news.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.view.AppWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewHelper {
    /**
     * Public and static, so any code can read or replace it; getWebView builds a new view only
     * while this is null.
     */
    public static BridgeWebView webView;
    private static boolean pageFinished;
    /**
     * Inside this class it is only ever set to true: at creation and when the page calls
     * unloadComplete.
     */
    public static AtomicBoolean unloadReady = new AtomicBoolean(true);
    public static BridgeWebView getWebView(Activity activity) {
        if (webView == null) {
            AppWebView appWebView=new AppWebView(activity);
            appWebView.setWebViewClientListener(new AppWebView.AppWebViewListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // about:blank is what resetWebView loads, so finishing it must not mark a page
                    // as ready.
                    if (TextUtils.equals(url,"about:blank")){
                        return;
                    }
                    pageFinished=true;
                    // History is cleared once a real page loads, so going back cannot return to
                    // earlier pages such as the blank reset page.
                    webView.clearHistory();
                }
            });
            // The listener uses the static field. It is assigned here before loadCachedPage starts
            // any load.
            webView=appWebView.getBridgeWebView();
            pageFinished=false;
            unloadReady.set(true);
            setupWebView();
            registerUnloadHandler();
            loadCachedPage();
        }
        return webView;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private static void setupWebView() {
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void registerUnloadHandler() {
        if (webView == null) {
            return;
        }
        webView.registerHandler("unloadComplete", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, com.github.lzyzsd.jsbridge.CallBackFunction function) {
                unloadReady.set(true);
                Logger.error("WebViewHelp","chrom unloadComplete");
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private static void loadCachedPage() {
        // A URL is loaded only when getCachedUrl finds an existing file; otherwise the new view
        // stays empty.
        if (!TextUtils.isEmpty(getCachedUrl(AppConfig.cachedPageKey))) {
            if (WebViewHelper.isWebViewCreated()) {
                webView.loadUrl(getCachedUrl(AppConfig.cachedPageKey), CommonUtils.getRequestHeaders(BaseApplication.getInstance()));
            }
        }
    }

    public static String getCachedUrl(String refId) {
        // When push is disabled, no cached page is offered, whatever paths are stored.
        if (!AppConfig.pushEnabled) {
            return null;
        }
        if (!TextUtils.isEmpty(refId)) {
            Map cmds = MmkvPrefs.getArticleTemplatePaths(BaseApplication.getInstance());
            if (cmds != null && cmds.containsKey(refId)) {
                String url = (String) cmds.get(refId);
                File f = new File(url);
                if (f.exists()) {
                    return "file://" + url;
                }
            }
        }
        return null;
    }

    public static boolean isWebViewCreated() {
        return webView != null;
    }

    public static boolean isPageFinished() {
        return pageFinished;
    }

    /**
     * Clears the view and loads about:blank, which the listener ignores, so pageFinished stays
     * false until the next real page finishes. Nothing happens if the view was never created.
     */
    public static void resetWebView() {
        if (webView != null) {
            pageFinished=false;
            webView.clearView();
            webView.loadUrl("about:blank");
        }
    }
}
