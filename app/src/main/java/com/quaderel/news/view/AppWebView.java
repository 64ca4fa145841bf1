/*
 * Wraps a BridgeWebView, inflated from a layout, inside a FrameLayout and sets it up to host
 * article pages. init inflates the view and applies settings through initSetting. It then installs
 * CustomWebViewClient and a chrome client, and exposes a JavaScript object named "Android" whose
 * getBodyContentLength posts a WebViewHolder on the default EventBus. CustomWebViewClient routes
 * navigations: app-scheme links become activities, market and mailto links go to the system, links
 * ending in an apk extension start an install, and other http(s) taps are reloaded with extra
 * headers. Page callbacks go to an optional WebViewClientListener, and matching script and
 * stylesheet requests can be served from a local cache.
 */
package com.quaderel.news.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.listener.WebViewJsInterface;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.WebViewHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppWebView extends FrameLayout {
    /**
     * The host Activity: it starts activities, owns the SSL dialog, and its finishing state gates
     * most callbacks through isActivityRunning.
     */
    Activity mContext;

    public AppWebView(Activity context) {
        super(context);
        init(context);
    }

    /**
     * isActivity chooses whether the layout is inflated with the Activity or the application
     * context. It must be assigned before init, which reads it; the other constructors leave it
     * false.
     */
    public AppWebView(Activity context, boolean isActivity) {
        super(context);
        this.mIsActivity = isActivity;
        init(context);
    }

    public AppWebView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWebView(Activity context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * No-op implementation of WebViewClientListener, so callers can override only the callbacks
     * they need.
     */
    public static class AppWebViewListener implements WebViewClientListener {
        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Order matters: initSetting and the client setters all dereference mBridgeWebView, so
     * inflation must come first.
     */
    private void init(Activity context) {
        this.mContext = context;
        if (Build.VERSION.SDK_INT >= 21) {
            // Allows the whole page to be drawn rather than only the visible part. The platform
            // requires this before any WebView is created, so it precedes inflation.
            WebView.enableSlowWholeDocumentDraw();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this.mIsActivity ? this.mContext : mContext.getApplicationContext());
        // Inflated with a null root, so the view is attached by addView below with default
        // FrameLayout parameters.
        mBridgeWebView = (BridgeWebView) layoutInflater.inflate(R.layout.view_brigewebview, null);
        this.addView(mBridgeWebView);
        initSetting();
        mBridgeWebView.setWebViewClient(new CustomWebViewClient(mBridgeWebView));
        mBridgeWebView.setWebChromeClient(new BridgeWebChromeClient(mBridgeWebView) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Console output from the page is logged under the "news_template" label before
                // default handling.
                CommonUtils.logConsoleMessage(BaseApplication.getInstance(), cmsg, "news_template");
                return super.onConsoleMessage(cmsg);
            }

            @Override
            public void onProgressChanged(WebView webViews, int newProgress) {
                // The monitoring hook sees every progress step before the base client handles it.
                NBSWebChromeClient.initJSMonitor(webViews, newProgress);
                super.onProgressChanged(webViews, newProgress);
            }
        });

        // Exposed to page scripts as "Android". Interface methods run off the UI thread, so
        // getBodyContentLength only posts the view and the reported length to EventBus for
        // subscribers to handle.
        mBridgeWebView.addJavascriptInterface(new WebViewJsInterface.WebViewJsInterfaceAdapter() {
            @Override
            @JavascriptInterface
            public void getBodyContentLength(int length) {
                super.getBodyContentLength(length);
                EventBus.getDefault().post(new WebViewHolder(mBridgeWebView, length));
            }
        }, "Android");
    }

    private void initSetting() {
        WebSettings webSettings = mBridgeWebView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);

        // Always true; it is just the shared value for the flags below.
        boolean ret = true;
        webSettings.setDomStorageEnabled(ret);
        webSettings.setAppCachePath(CommonUtils.getAppCachePath((Context) mContext));
        webSettings.setAppCacheEnabled(ret);

        webSettings.setAllowFileAccess(ret);

        // Fixes text zoom at 100 percent so pages render at their own font size.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(ret);

        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setAllowContentAccess(ret);
        }

        // set default handler
        mBridgeWebView.setDefaultHandler(new DefaultHandler());

        if (Build.VERSION.SDK_INT >= 16) {
            // Even with file access enabled above, file: pages cannot read other file URLs or
            // other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs once per install. When the WebView reports an agent and none is stored, it stores
        // the raw agent (before the suffix below is added), puts the device identifier in
        // AppConfig.pendingDeepLink, flags the agent as updated and starts a device-info upload.
        // Later the stored value is non-empty, so the block is skipped.
        if (!TextUtils.isEmpty(webSettings.getUserAgentString())) {
            if (TextUtils.isEmpty(MmkvPrefs.getUserAgent(mContext))) {
                MmkvPrefs.setUserAgent(mContext, webSettings.getUserAgentString());
                AppConfig.pendingDeepLink = CommonUtils.getDeviceIdentifier(mContext);
                MmkvPrefs.setUpdateUserAgent(mContext, true);
                AppJobService.startDeviceInfoUploadDefault(mContext, "", "");
            }
        }
        // Each new WebView starts with its own default agent, so the suffix is appended once per
        // instance.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + CommonUtils.getUserAgentSuffix(mContext));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mBridgeWebView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes the long press, which happens only on API 17 and lower.
                // On newer versions the WebView's own long-press handling proceeds.
                boolean isOld = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
                return isOld;
            }
        });
    }

    WebViewClientListener mWebViewClientListener;
    /**
     * Holds the current SSL dialog so a new error can cancel the one still showing.
     */
    private NewConfirmDialog mDialog;

    public void setWebViewClientListener(WebViewClientListener webViewClientListener) {
        this.mWebViewClientListener = webViewClientListener;
    }

    public interface WebViewClientListener {
        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    boolean mIsActivity = false;

    class CustomWebViewClient extends BridgeWebViewClient {
        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // While the host is finishing, every navigation is swallowed.
            if (!isActivityRunning()) {
                return true;
            }
            Logger.debug(tag, "shouldOverrideUrlLoading:" + url);


            if (url != null) {
                Logger.debug("Url", url);
                int hitTest = -1;
                // A non-null intent means the URL is an in-app scheme that SchemeDispatcher knows
                // how to open.
                Intent nextIntent = SchemeDispatcher.dealScheme(mContext, url, null, true);
                if (nextIntent != null) {
                    String target = SchemeDispatcher.getSchemeTarget(url);
                    if (target != null) {
                        if (target.equals("news") || target.equals("video")) {
                            nextIntent.putExtra("news_kill_wehn_exit", false);
                        } else if (target.equals("comment")) {
                            // The scheme prefix is cut by its length and the rest is split. If at
                            // least two pieces result, the second replaces url, but only for the
                            // tracking event; the intent is already built.
                            String host = url.substring("allcricket://".length()).trim();
                            String[] splits = CommonUtils.splitParams(host);
                            if (splits != null && splits.length > 1) {
                                url = splits[1];
                            }
                            new EventTracker.EventBuilder().put("article_id", url)
                                    .put("type", "article_h5_scheme")
                                    .setEventName("af_comment_stat").send(BaseApplication.getInstance());
                        } else if (target.equals("commentsub") || target.equals("pushsub")) {
                            // The second piece is split again: its first part becomes the article
                            // id and its second the comment id. If fewer parts result, commentId
                            // stays null and url is unchanged.
                            String host = url.substring("allcricket://".length()).trim();
                            String[] splits = CommonUtils.splitParams(host);
                            String commentId = null;
                            if (splits != null && splits.length > 1) {
                                splits = CommonUtils.splitParams(splits[1]);
                                if (splits.length > 1) {
                                    url = splits[0];
                                    commentId = splits[1];
                                }
                            }
                            new EventTracker.EventBuilder().put("article_id", url)
                                    .put("comment_id", commentId)
                                    .put("type", "article_h5_scheme")
                                    .setEventName("af_sub_comment_stat").send(BaseApplication.getInstance());
                        }
                    }
                    // Every dispatched intent goes out with request code 4099, so the host
                    // activity can recognise the result.
                    mContext.startActivityForResult(nextIntent, 4099);
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (url.toLowerCase().startsWith("market")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                        return true;
                    } else if (url.toLowerCase().startsWith("mailto")) {
                        // A failure to start the mail activity, such as no handler being present,
                        // is swallowed, and the link still counts as handled.
                        try {
                            final Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                } else {
                    String tmp = filterString(url, "#");
                    tmp = filterString(tmp, "?");
                    tmp = filterString(tmp, "!");
                    int index = tmp.lastIndexOf(".");
                    tmp = tmp.substring(index + 1);

                    if (tmp.toLowerCase().equals("apk")) {
                        CommonUtils.installApk(mContext, url);
                        return true;
                    }
                    // valide hittest
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult == null) {
                        return false;
                    }
                    hitTest = hitTestResult.getType();
                    Logger.debug(tag, ("shouldOverrideUrlLoading:" + url + "   " + hitTest));
                    // Type 0 is HitTestResult.UNKNOWN_TYPE, meaning the navigation did not come
                    // from a tapped element (for example a redirect), so the WebView loads it
                    // normally.
                    if (hitTest == 0) {
                        return false;
                    } else {
                        // A tapped link is reloaded by this view with the common request headers,
                        // Origin set to ApiUrls.apiHost and the language parameter appended. The
                        // outer return true stops the WebView from also loading the bare URL.
                        Map<String, String> extraHttpHeaders = CommonUtils.getRequestHeaders((Context) null);
                        extraHttpHeaders.put("Origin", ApiUrls.apiHost);
                        mBridgeWebView.loadUrl(LocaleUtils.appendLanguageParam(url), extraHttpHeaders);
                    }
                }
            }
            return true;
        }

        /**
         * Returns the part of dest before the first occurrence of filter, or dest unchanged if
         * filter is absent; dest must not be null.
         */
        private String filterString(String dest, String filter) {
            int find = dest.indexOf(filter);
            if (find != -1) {
                dest = dest.substring(0, dest.indexOf(filter));
            }
            return dest;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base class runs first, then the optional listener sees the finished page.
            super.onPageFinished(view, url);
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the failure description and forwards the error to the listener after the base
            // handling.
            super.onReceivedError(view, errorCode, description, failingUrl);

            Logger.debug(tag, ("文章请求失败：" + description));

            if (mWebViewClientListener != null) {
                mWebViewClientListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            if (!isActivityRunning()) {
                return;
            }
            if ((!CommonUtils.isNetworkConnected(BaseApplication.getInstance())) && !isActivityRunning()) {
                handler.proceed();
                return;
            }
            String errorContent = BaseApplication.getInstance().getString(R.string.ssl_error);
            // Picks a message for the primary error. Any other code keeps the generic ssl_error
            // text, and the continue question is appended in every case.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    errorContent = BaseApplication.getInstance().getString(R.string.ssl_not_trusted);
                    break;

                case SslError.SSL_EXPIRED:
                    errorContent = BaseApplication.getInstance().getString(R.string.ssl_expired);
                    break;

                case SslError.SSL_IDMISMATCH:
                    errorContent = BaseApplication.getInstance().getString(R.string.ssl_mismatch);
                    break;

                case SslError.SSL_NOTYETVALID:
                    errorContent = BaseApplication.getInstance().getString(R.string.ssl_valid);
                    break;
            }
            errorContent += BaseApplication.getInstance().getString(R.string.ssl_want_to_continue);
            // Only one SSL dialog shows at a time; each new error replaces mDialog.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new NewConfirmDialog(mContext, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    mDialog.cancel();
                    // 延时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityRunning()) {
                                handler.proceed();
                            }
                        }
                    }, 500);


                }

                @Override
                public void onCancel(View view) {
                    mDialog.cancel();
                    // Cancelling the handler makes the WebView abandon the load.
                    handler.cancel();
                }
            });
            mDialog.show();
            mDialog.setConfirm(BaseApplication.getInstance().getString(R.string.live_video_continue));
            mDialog.setCancel(BaseApplication.getInstance().getString(R.string.cancel));
            // The dialog text is the fixed ssl_content prefix followed by the chosen error message
            // and the continue question.
            mDialog.setContent(BaseApplication.getInstance().getString(R.string.ssl_content) + errorContent);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Passes straight to the base class; the URL-string overload below holds the caching
            // logic.
            return super.shouldInterceptRequest(view, request);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Called on a WebView worker thread, so everything here runs off the UI thread.
            Logger.debug(tag, ("shouldInterceptRequest:" + url));
            try {

                if (TextUtils.isEmpty(url)) {
                    return super.shouldInterceptRequest(view, url);
                }
                // matches() needs the whole URL to fit: one of the listed hosts and, anywhere
                // after it, "css" or "js", so a query string containing either also matches. The
                // pattern is compiled on every call.
                String pattern = ".*(newshub.example|newshub-net.example|sportsball.example|matchday.example).*(css|js).*";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(url);
                if (m.matches()) {
                    // The pref keyed by the URL stores its MIME type. Cached bytes are served only
                    // for text/css or application/javascript when the Volley cache has data. A
                    // type with no bytes drops the stale pref and asks AppService to fetch again.
                    // An unknown or missing type also triggers the fetch. In every non-served case
                    // the request goes on to the network.
                    String mimeType = MmkvPrefs.getPref(BaseApplication.getInstance(), url);
                    if (!TextUtils.isEmpty(mimeType)) {
                        if ("text/css".equalsIgnoreCase(mimeType) ||
                                "application/javascript".equalsIgnoreCase(mimeType)) {
                            byte[] data = VolleyHelper.getInstance().readCache(url);
                            if (data != null) {
                                InputStream inputStream = new ByteArrayInputStream(data);
                                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                            } else {
                                MmkvPrefs.removePref(BaseApplication.getInstance(), url);
                                AppService.requestStoreHtmlSource(BaseApplication.getInstance(), url);
                            }
                        } else {
                            AppService.requestStoreHtmlSource(BaseApplication.getInstance(), url);
                        }
                    } else {
                        AppService.requestStoreHtmlSource(BaseApplication.getInstance(), url);
                    }
                }
            } catch (Exception e) {

            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * The inner web view; getBridgeWebView exposes it so callers can load pages and register
     * bridge handlers directly.
     */
    BridgeWebView mBridgeWebView;

    public BridgeWebView getBridgeWebView() {
        return mBridgeWebView;
    }

    private static final String tag = "AppWebView";

    /**
     * False when the inner view has not been inflated, there is no host, or the host Activity is
     * finishing.
     */
    private boolean isActivityRunning() {
        if (mBridgeWebView == null || mContext == null || mContext.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
}
