/*
 * Hosts a WebView that plays a live video page. It is inflated from a layout that must contain
 * process_layout, customViewContainer and webview_layout. onFinishInflate builds the WebView, its
 * settings, its clients and a JavaScript bridge named "Android", so the load and lifecycle methods
 * work only after inflation. Each tap reports onShow and restarts a 5-second timer that ends in
 * onAutoClose. For fullscreen video, the chrome client swaps the WebView for the custom view
 * container, posts OffsetHolder events and asks the listener for a new orientation. backPressed
 * ends fullscreen. The bridge's checkNetwork decides whether to call the page's playVideo().
 */
package com.quaderel.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.listener.WebViewJsInterface;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.alnodor.news.core.event.OffsetHolder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import de.greenrobot.event.EventBus;

import java.io.File;

@NBSInstrumented
public class AnimLivingPlayView extends FrameLayout  {
    public static final String TAG = "AnimLivingPlayView";
    /**
     * Milliseconds of touch inactivity before the listener's onAutoClose is called.
     */
    private static final int UI_SHOW_DELAY = 5000;
    private WebView mWebView;
    private Handler mHandler = new Handler();
    private OnAnimLivingPlayListener listener;
    private boolean isFullScreen = false;
    private FrameLayout mProcess_layout;
    /**
     * Set in onPause and never cleared here, so every onResume after the first pause calls the
     * page's playVideo().
     */
    private boolean mIsPause;
	private NewConfirmDialog mDialog;
	
    public AnimLivingPlayView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    public AnimLivingPlayView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public AnimLivingPlayView( Context context )
    {
        super( context );
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The WebView is inflated on its own with no parent and then added to webview_layout.
        mWebView = (WebView) LayoutInflater.from(getContext()).inflate(R.layout.view_webview, null);
        mProcess_layout = (FrameLayout)findViewById(R.id.process_layout);
		// The chrome client uses this container for fullscreen video, so fullscreen works only
		// after inflation has finished.
		customViewContainer = (FrameLayout)findViewById(R.id.customViewContainer);
		((FrameLayout)findViewById(R.id.webview_layout)).addView(mWebView);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		NBSWebLoadInstrument.setWebViewClient(mWebView, new MyWebviewCient());
		// Page scripts reach JSCallback as window.Android. Only its @JavascriptInterface methods,
		// such as checkNetwork, are callable from the page.
		mWebView.addJavascriptInterface(new JSCallback(), "Android");
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
	    settings.setDefaultTextEncodingName("UTF-8");
	    // The agent is rebuilt again at the end of this method from the current string, so this
	    // suffix stays in the final user agent.
	    String userAgent = mWebView.getSettings().getUserAgentString();
	    userAgent += " Rong/2.0";
	    mWebView.getSettings().setUserAgentString(userAgent);
	    mWebView.getSettings().setSupportZoom(false);
	    mWebView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, this allows some HTTP content on HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		try {
			String path = CommonUtils.getCachePath(getContext());
			// If the path is empty or mkdirs fails, no cache or database path is set and the
			// WebView keeps its defaults. Any exception is only logged.
			if (!TextUtils.isEmpty(path)) {
				File appCacheDir = new File(path);
				if (!appCacheDir.exists()) {
					appCacheDir.mkdirs();
				}
				if (appCacheDir.exists()) {
					settings.setAppCachePath(appCacheDir.getAbsolutePath());
					settings.setDatabasePath(appCacheDir.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	    settings.setUserAgentString("news" + "/" + AppConfig.maxRetryCount + " " + settings.getUserAgentString() + " NewsApp/" + AppConfig.maxRetryCount + " NetType/" + "");
	    settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP restarts the timer. Removing the old callback keeps at most one pending.
        // Example: taps at 0 s and 3 s give a single onAutoClose at 8 s. The event is still passed
        // on to the children.
        if (ev.getAction() ==  MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onShow(true);
            }
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == mHandler) {
                return;
            }
            if (listener != null) {
                listener.onAutoClose();
            }
        }
    };

    public void play(String url) {
        loadUrl(url);
    }

    public void release() {
        loadEmpty();
    }

    public void onResume() {
        // WebView.onPause and onResume exist only from API 11.
        if (mWebView != null && Build.VERSION.SDK_INT >= 11) {
            mWebView.onResume();
            if(mIsPause) {
                mWebView.loadUrl("javascript:playVideo()");
            }
        }
    }

    public void onPause() {
        mIsPause = true;
        if (mWebView != null && Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
    }



    public void loadEmpty() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }

    /**
     * There is no null check, so this must not be called before onFinishInflate. Calling onResume
     * undoes any earlier onPause so the new page plays.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        mWebView.onResume();
    }

    /**
     * The timer is cancelled first so onAutoClose cannot fire after teardown. The WebView is
     * detached from this layout before it is destroyed and must not be used afterwards.
     */
    public void destroy() {
        loadEmpty();
        mHandler.removeCallbacks(mUpdateRunnable);
        if (mWebView != null) {
            removeAllViews();
			mWebView.loadUrl("about:blank");
			mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
    
    /**
     * Returns false when no fullscreen view is showing, so the caller handles Back itself.
     * Otherwise it tells the WebView, through the stored callback, to leave fullscreen and
     * consumes Back.
     */
    public boolean backPressed() {
    	if (mCustomView == null) {
    		return false;
    	} 
    	if (customViewCallback != null) {
    		customViewCallback.onCustomViewHidden();
    	}
    	return true;
		
	}
    
    public boolean inCustomView() {
		return (mCustomView != null);
	}

    public void setLiveAnimViewListener(OnAnimLivingPlayListener l) {
        listener = l;
    }
    
    /**
     * Set only by the chrome client. A non-null mCustomView means fullscreen video is showing.
     */
    private FrameLayout customViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	
    /**
     * onShow and onAutoClose follow taps and the timer. onRequestedOrientation asks for landscape
     * when fullscreen starts and for portrait when it ends.
     */
    public interface OnAnimLivingPlayListener {
        void onAutoClose();
        void onShow(boolean isShow);
        void onCompletion();
        void onError(int error);
        void onRequestedOrientation(int option);
    }

    @NBSInstrumented
    public class MyWebviewCient extends NBSWebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the overlay that was shown when the page started loading.
            mProcess_layout.setVisibility(GONE);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return super.shouldInterceptRequest(webView, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProcess_layout.setVisibility(VISIBLE);
            // Raises the progress overlay above the WebView while loading.
            mProcess_layout.bringToFront();
			super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // With the check turned off, handling goes to the superclass and no dialog is shown.
            if (!CommonUtils.isSslCheckEnabled(getContext())) {
                super.onReceivedSslError(view, handler, error);
                return;
            }
	        String message = getContext().getString(R.string.ssl_error);
	        // Error codes not listed keep the general ssl_error text. The question is then added
	        // to whichever text was chosen.
	        switch (error.getPrimaryError()) {
		        case SslError.SSL_UNTRUSTED:
			        message = getContext().getString(R.string.ssl_not_trusted);
			        break;
		        case SslError.SSL_EXPIRED:
			        message = getContext().getString(R.string.ssl_expired);
			        break;
		        case SslError.SSL_IDMISMATCH:
			        message = getContext().getString(R.string.ssl_mismatch);
			        break;
		        case SslError.SSL_NOTYETVALID:
			        message = getContext().getString(R.string.ssl_valid);
			        break;
	        }
	        message += getContext().getString(R.string.ssl_want_to_continue);
	        if (getContext() == null) {
	            return;
            }
	        // Only one dialog is kept at a time. A visible one is cancelled before it is replaced.
	        if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
	            @Override
	            public void onConfirm(View view) {
		            mDialog.cancel();
	            	// The load continues 500 ms after the dialog closes, on a Handler bound to the
	            	// thread that runs the click.
	            	new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
                            if (getContext() == null) {
                                return;
                            }
				            handler.proceed();
			            }
		            }, 500);
	            }

	            @Override
	            public void onCancel(View view) {
		            mDialog.cancel();
		            // Cancelling the handler stops the load of the page that hit the certificate
		            // error.
		            handler.cancel();
	            }
            });
	        mDialog.show();
	        mDialog.setConfirm(getContext().getString(R.string.live_video_continue));
	        mDialog.setCancel(getContext().getString(R.string.cancel));
	        mDialog.setContent(getContext().getString(R.string.ssl_content)+message);
        }

		@Override
		public void onReceivedError(WebView view, int errorCode, String msg, String failingUrl) {
			Logger.error(TAG, ("文章请求失败：" + failingUrl + msg));
		}
	}
    
    class MyWebChromeClient extends WebChromeClient {

		private View mVideoProgressView;

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			// The requested orientation is ignored. The listener is always asked for landscape.
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			// A second fullscreen request while one is active is refused at once through its own
			// callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
            EventBus.getDefault().post(new OffsetHolder(0));
			mCustomView = view;
			// The WebView is hidden and the video view takes its place in the container until
			// onHideCustomView.
			mWebView.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			customViewCallback = callback;
			if (listener != null) {
				listener.onRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			Logger.error("a", "-==onShowCustomView");
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on first use and reused for later loads.
			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
			}
			return mVideoProgressView;

		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Does nothing if no fullscreen view is showing, so repeated hide calls are harmless.
			if (mCustomView == null)
				return;
			Logger.error("a", "-==onHideCustomView");
            EventBus.getDefault().post(new OffsetHolder(1));
            mWebView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);
			customViewContainer.removeAllViews();
			mCustomView.setVisibility(View.GONE);
			// Hide the custom view.
			if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
			// Cleared after the callback runs, so inCustomView and backPressed see fullscreen as
			// over.
			mCustomView = null;

			if (listener != null) {
				listener.onRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Tells the page that fullscreen has ended, after the normal layout and portrait
			// orientation are restored.
			mWebView.loadUrl("javascript:exitFullscreen()");
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}
	}
    
/**
 * JavascriptInterface methods run on a WebView background thread, so WebView calls are posted back
 * to its own thread.
 */
class JSCallback extends WebViewJsInterface.WebViewJsInterfaceAdapter {
		
		@JavascriptInterface
		public void checkNetwork() {
			// Network type 1 asks for confirmation before playing, and type 2 shows a toast
			// without playing. Any other type starts playback at once.
			if (CommonUtils.getNetworkType(getContext()) == 1) {
				String content = getContext().getString(R.string.network_notify_live_video);
		        if(mDialog != null && mDialog.isShowing()){
		        	mDialog.cancel();
		        }
		        mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
		            
		            @Override
		            public void onConfirm(View v) {
		                // The confirm button starts playback on the WebView's thread and then
		                // closes the dialog.
		                mWebView.post(new Runnable() {
							
							@Override
							public void run() {
				            	mWebView.loadUrl("javascript:playVideo()");
							}
						});
		                
		                mDialog.cancel();
		            }

		            @Override
		            public void onCancel(View v) {
		            	mDialog.cancel();
		            }
		        });
		        mDialog.show();
		        mDialog.setConfirm(getContext().getString(R.string.live_video_continue));
		        // Unlike the certificate dialog, the cancel label here is live_video_exit.
		        // Cancelling only closes the dialog and does not start playback.
		        mDialog.setCancel(getContext().getString(R.string.live_video_exit));
		        mDialog.setContent(content);
				
			} else if (CommonUtils.getNetworkType(getContext()) == 2) {
				
				CommonUtils.showToast(getContext(), getResources().getString(R.string.not_network));
			} else {
				mWebView.post(new Runnable() {
					    
					    @Override
					    public void run() {
			            	mWebView.loadUrl("javascript:playVideo()");
					    }
					});
				
				}
			}
		
	}
}
