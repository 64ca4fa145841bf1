/*
 * Hosts a WebView for live pages inside a frame that also holds a progress overlay, a dismissable
 * toast and a container for full-screen custom views. Callers load a page with loadUrl. When
 * native video is wanted, a video URL is found in one of two ways and handed to the
 * LiveWebViewListener while the web view is blanked: on API 19 and up each loaded resource is
 * checked, and on older versions the page's media player is polled every 800 ms through the
 * handler. When native video is off, the chrome client moves the page's full-screen view into
 * customViewContainer and reports full-screen changes, and backPressed leaves that mode. Hosts
 * should forward onResume, onPause and destroy.
 */
package com.quaderel.news.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.WebVideoFinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class LiveWebView extends FrameLayout {
    private static final String tag = "LiveWebView";
    private WebView webView;
    FrameLayout customViewContainer;
    private CircularProgressDrawable progressDrawable;
    /**
     * Last video URL seen by the poll; a later URL equal to it is ignored, so the same stream is
     * not handed over twice.
     */
    private String mUrl;
    private WebChromeClient chromeClient = null;
    /**
     * True until the first player callback. That first result only records a baseline URL instead
     * of triggering a hand-off, and nothing sets this back to true.
     */
    private boolean init = true;
    /**
     * Carries only the instrumentation enter/exit hooks; a click on the frame does nothing else.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    View progressLayout;
    ImageView progressImageView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View mCustomView;
    /**
     * One poll step: asks WebVideoFinder to look for the page's player and report it to callback,
     * which decides whether to poll again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void run() {
            WebVideoFinder.findVideoPlayer(webView, callback);
        }
    };
    private Handler mHandler = new Handler();
    /**
     * Drives the polling loop: each result either reschedules another step 800 ms later or hands
     * the video off and stops.
     */
    private WebVideoFinder.VideoPlayerCallback callback = new WebVideoFinder.VideoPlayerCallback() {
        @Override
        public void callback(MediaPlayer mp, String url) {
            if (init) {
                init = false;
                if (!TextUtils.isEmpty(url)) {
                    mUrl = url;
                }
                // Drops any pending step before rescheduling, so only one poll is ever queued.
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, 800);
            } else {
                mHandler.removeCallbacks(runnable);
                // A hand-off needs a non-empty URL, a player, and a URL different from the
                // baseline. For example, with baseline a.mp4, a.mp4 again just reschedules, while
                // b.m3u8 is handed over if CommonUtils.isVideoUrl accepts it.
                if (!TextUtils.isEmpty(url) && mp != null && (mUrl == null || !mUrl.equals(url))) {
                    if (CommonUtils.isVideoUrl(url)) {
                        mUrl = url;
                        // Resets the page's player before loadEmpty blanks the page and cancels
                        // polling; nothing is reposted on this path, so polling ends here.
                        mp.reset();
                        listener.onUrlReady(url);
                        loadEmpty();
                    } else {
                        mHandler.postDelayed(runnable, 800);
                    }

                } else {
                    mHandler.postDelayed(runnable, 800);
                }
            }
        }
    };
    /**
     * Set on each loadUrl call. When true, videos go to the listener instead of playing in the
     * page, and the chrome client skips its full-screen handling.
     */
    private boolean userNativeVideo;
    FrameLayout mWebViewLayout;
    /**
     * May be null; the resource and full-screen paths check it before calling.
     */
    private LiveWebViewListener listener;
    ImageView toastImageView;
    FrameLayout toastLayout;

    public LiveWebView(Context context) {
        super(context);
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up child views, so the inflated layout must contain all these ids. initWebView runs
     * after the lookups because it adds the web view to mWebViewLayout and configures
     * progressImageView and toastImageView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressImageView = (ImageView) findViewById(R.id.progress);
        toastLayout = (FrameLayout) findViewById(R.id.live_web_toast_layout);
        toastImageView = (ImageView) findViewById(R.id.live_web_toast);
        progressLayout = findViewById(R.id.progress_layout);
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        mWebViewLayout = (FrameLayout) findViewById(R.id.webview_layout);
        initWebView();
        setOnClickListener(onClickListener);
    }

    private void initWebView() {
        // Inflated with a null parent and then added to mWebViewLayout; destroy later detaches it
        // from whatever parent it has.
        webView = (WebView) LayoutInflater.from(getContext()).inflate(R.layout.view_webview, null);
        mWebViewLayout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The client is installed through the instrumentation helper so page loads are tracked;
        // the else branch would set it directly.
        MyWebviewCient client = new MyWebviewCient();
        WebView webView1 = webView;
        if (webView1 instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient((WebView) webView1, client);
        } else {
            webView1.setWebViewClient(client);
        }
        chromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // No cache, so every load of a live page is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // Keeps the stock agent string and appends a suffix to it.
        String userAgent = webView.getSettings().getUserAgentString() + " Rong/2.0";
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Playback without a tap is allowed on API 17 and up. On API 21 and up, compatibility
        // mixed-content mode lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        progressDrawable = CommonUtils.createProgressDrawable(getContext());
        progressImageView.setImageDrawable(progressDrawable);
        // Tapping the toast image hides the toast until the next loadUrl shows it again.
        toastImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toastLayout.setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptMap(Object obj, String name) {
        // Only works after onFinishInflate has created the web view; before that the call is
        // ignored.
        if (webView != null)
            webView.addJavascriptInterface(obj, name);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true and leaves full screen when a custom view is showing, so the host can consume
     * the back press; false lets the host handle back itself.
     */
    public boolean backPressed() {
        if (mCustomView == null) {
            return false;
        }
        chromeClient.onHideCustomView();
        return true;
    }

    /**
     * Blanks and pauses through loadEmpty, then detaches the web view from its parent before
     * destroying it; the view must not be used afterwards.
     */
    public void destroy() {
        loadEmpty();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 11)
                webView.onPause();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Unlike destroy, keeps the web view alive so another loadUrl can follow.
     */
    public void release() {
        loadEmpty();
    }

    public void onResume() {
        if (webView != null)
            if (Build.VERSION.SDK_INT >= 11)
                webView.onResume();
    }

    public void onPause() {
        if (webView != null)
            if (Build.VERSION.SDK_INT >= 11) {
                // Stops the current load before pausing, so the page does not keep fetching while
                // the host is paused.
                webView.stopLoading();
                webView.onPause();
            }
    }

    /**
     * Returns the view to an idle state: the progress overlay shows at zero, the web view is
     * paused on about:blank, polling is cancelled and any custom view is removed from its
     * container. Runs on every video hand-off as well as from release and destroy.
     */
    public void loadEmpty() {
        progressLayout.setVisibility(VISIBLE);
        progressDrawable.setProgress(0);
        if (Build.VERSION.SDK_INT >= 11)
            webView.onPause();
        webView.loadUrl("about:blank");
        mHandler.removeCallbacks(runnable);
        if (customViewContainer != null && mCustomView != null)
            customViewContainer.removeView(mCustomView);
    }

    /**
     * Starts loading, resumes the web view in case loadEmpty paused it, and shows the toast. Below
     * API 19 a poll is posted at once; from API 19 on, detection relies on onLoadResource instead.
     */
    public void loadUrl(String url, boolean userNativeVideo) {
        webView.loadUrl(url);
        webView.onResume();
        this.userNativeVideo = userNativeVideo;
        toastLayout.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT < 19 && userNativeVideo) {
            mHandler.post(runnable);
        }
    }

    public void loadUrl(String url) {
        // Defaults to handing videos to the listener.
        loadUrl(url, true);
    }

    public void setLiveWebViewListener(LiveWebViewListener listener) {
        this.listener = listener;
    }

    public interface LiveWebViewListener {
        void onFullScreen(boolean isFullScreen);

        void onUrlReady(String url);
    }

    @NBSInstrumented
    public class MyWebviewCient extends NBSWebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        /**
         * On API 19 and up, every resource the page loads is checked. The first one
         * CommonUtils.isVideoUrl accepts blanks the page and goes to the listener, so the page
         * never plays it itself.
         */
        @Override
        public void onLoadResource(final WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.error(tag, "onLoadResource:" + url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && userNativeVideo) {
                if (CommonUtils.isVideoUrl(url)) {
                    loadEmpty();
                    if (listener != null)
                        listener.onUrlReady(url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.error(tag, "onPageFinished:" + url);
            // Resets and hides the overlay once the page is done, whatever progress was last
            // reported.
            progressDrawable.setProgress(0);
            progressLayout.setVisibility(GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.error(tag, "onPageStarted:" + url);
            // Shows the overlay from zero for each new page, including the about:blank loads made
            // by loadEmpty.
            progressLayout.setVisibility(VISIBLE);
            progressDrawable.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error(tag, "shouldOverrideUrlLoading:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        private View mVideoProgressView;

        public MyWebChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Ignores the requested orientation and uses the same handling as the two-argument
            // form.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Logger.debug(tag, "onShowCustomView:" + userNativeVideo);
            Logger.error(tag, "" + view.getParent());
            super.onShowCustomView(view, callback);
            // In native-video mode the page's full-screen request is not shown here.
            if (userNativeVideo)
                return;
            // Only one custom view at a time: a second request is refused by reporting it hidden
            // at once.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (listener != null)
                listener.onFullScreen(true);
            mCustomView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            Logger.error(tag, "" + view.getParent());
            // Added only when it has no parent, since a view cannot sit in two parents.
            if (view.getParent() == null)
                customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and reused afterwards.
            if (mVideoProgressView == null) {
                mVideoProgressView = LayoutInflater.from(getContext()).inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Reverses onShowCustomView, but only if this class put a custom view in place.
            if (userNativeVideo)
                return;
            if (mCustomView == null)
                return;
            if (listener != null)
                listener.onFullScreen(false);
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            // The callback is told after the view is removed, then mCustomView is cleared so
            // backPressed returns false again.
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Maps the 0–100 percentage to the drawable's 0–1 range, e.g. 45 becomes 0.45f.
            if (progressDrawable != null)
                progressDrawable.setProgress(newProgress * 1.0f / 100);
            super.onProgressChanged(view, newProgress);
        }

    }
}
