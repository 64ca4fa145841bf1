/*
 * Shows a match page in a WebView with a JS bridge, inside a fragment that can load lazily, and
 * runs an in-app purchase that the page starts through a "pay" bridge handler. onActivityCreated
 * reads the factory arguments. When paying is enabled it starts billing setup, and it then loads
 * either a cached template file or the remote URL. A purchase runs requestOrder, then the server
 * settle call, then buy, then the IabHelper purchase flow, then mPurchaseFinishedListener, which
 * stores the order and asks AppService to notify the server. A later PurchaseHolder event consumes
 * the item and calls the page's payback. Fullscreen video swaps the WebView for a custom view
 * container, and EventBus events drive video status, reloads and nested scrolling.
 */
package com.quaderel.news.match.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaderel.googlepay.util.IabHelper;
import com.quaderel.googlepay.util.IabResult;
import com.quaderel.googlepay.util.Inventory;
import com.quaderel.googlepay.util.Purchase;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.encoding.SignUtil;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.match.contract.TournamentVideoContract;
import com.quaderel.news.match.presenter.MatchPresenter;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.MatchProductModel;
import com.quaderel.news.model.MatchTipsModel;
import com.quaderel.news.model.OrderDataModel;
import com.quaderel.news.model.OrderModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.jsbridge.JsBridgeHelper;
import com.quaderel.news.view.AppWebView;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.NewConfirmDialog;
import com.quaderel.news.view.ProgressDialog;
import com.alnodor.news.core.event.CodeHolder;
import com.alnodor.news.core.event.PurchaseHolder;
import com.alnodor.news.core.event.ToggleHolder;
import com.alnodor.news.core.event.ValueHolder;
import com.alnodor.news.core.event.VideoPlayEvent;
import com.alnodor.news.core.event.VideoStopEvent;
import com.alnodor.news.core.event.VisibilityHolder;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.LoginScheme;
import com.android.volley2.a.d;
import com.android.volley2.error.VolleyError;
import com.android.volley2.h;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the MVP view and an EventBus subscriber. Its billing state (mHelper,
 * mSetupDone, mTransId, mCallbackUrl, mUserId) is shared by the bridge handler, the server
 * callbacks, the billing listeners and the event handlers. None of these can reach billing before
 * onActivityCreated, because mEnablePay stays false until then.
 */
@NBSInstrumented
public class TournamentVideoFragment extends BaseLazyFragment<TournamentVideoContract.IView, TournamentVideoContract.IPresenter> implements TournamentVideoContract.IView {
    /**
     * Used as the log tag, as the source tag passed to AppService.notifyPurchase, and as the sku
     * value a PurchaseHolder event must carry for onEvent to act on it.
     */
    private static final String TAG = "TournamentVideoFragment";
    private String mUrl;
    private EmptyView mEmptyView;
    private ProgressDialog mProgressDialog;
    private NestedScrollView nestedScrollView;
    /**
     * The value applied to nestedScrollView each time the fragment becomes visible. A ToggleHolder
     * event sets it to the inverse of body.on.
     */
    private boolean isNestedScrollingEnabled;
    /**
     * Reset to false in onCreate. onPageFinished hides the empty view only while this is false.
     */
    private boolean isEmpty;
    private boolean isLoadFinished = false;
    private ActivityHandler mNewsHandler;
    /**
     * Taken from the "pay" argument. It gates both billing setup and the bridge "pay" handler, so
     * when it is false no IabHelper is created and no order is ever requested.
     */
    private boolean mEnablePay;

    // The helper object
    private IabHelper mHelper;
    /**
     * One confirm dialog shared by the video and browser flows. A dialog that is still showing is
     * cancelled before a new one replaces it.
     */
    private NewConfirmDialog mDialog;
    /**
     * Keys the owned-match entry in MmkvPrefs and forms the second half of the order's "extra"
     * field.
     */
    private String mMatchId;
    private JsBridgeHelper mJsBridgeHelper;
    private View mCustomView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read from the "resetHeight" argument. Only the six-argument factory sets it, so the other
     * factory leaves it false.
     */
    private boolean resetHeight = false;

    private BridgeWebView mWebContent;
    private VideoChromeClient mWebChromeClient;
    /**
     * Set together with mTransId from the settle response. Both are stored with a finished
     * purchase so the server notification can be sent again after a restart.
     */
    private String mCallbackUrl;
    private int collapsingHeight;
    private Context context;
    private String mTransId;
    /**
     * Becomes true only after billing setup succeeds. Until then buy refuses to start a purchase
     * and price returns null.
     */
    private boolean mSetupDone;
    private String mUserId;
    /**
     * When non-empty, names a page JavaScript function that a successful billing setup calls with
     * the price string.
     */
    private String mMethod;
    /**
     * Handler on the main looper, used for the posted URL loads and for repeating
     * mRefreshRunnable. onDestroy removes mRefreshRunnable from this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * requestOrder returns immediately while this flag is true.
     */
    final AtomicBoolean mIsRequesting = new AtomicBoolean(false);
    /**
     * Response code from a failed billing setup. -1 means no failure has been recorded. buy shows
     * a separate message when it is 3.
     */
    private int mErrorCode = -1;
    /**
     * The playState of the most recent play request. It is sent back to the page as "src" in
     * videoIsPlaying for both the playing and the stopped calls.
     */
    private String mSrc;
    private boolean mIsLazyLoad = false;
    private boolean mPageFinished;
    /**
     * Counts invalidations done by mRefreshRunnable. Nothing resets it, so the fragment gets at
     * most five over its whole life.
     */
    private int mRefreshCount;
    private MatchTipsModel mTips;
    /**
     * Each run invalidates the WebView and schedules itself again one second later until five runs
     * have invalidated. Removing pending copies first keeps only one scheduled at a time. Trace:
     * the run at count 0 raises the count to 1, invalidates and reposts; the run at count 4 raises
     * it to 5 and reposts; the run at count 5 does nothing and stops the chain. onPageFinished
     * makes the first post through mNewsHandler, and the repeats go through mHandler.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            mHandler.removeCallbacks(this);
            if (mRefreshCount < 5) {
                mRefreshCount++;
                mWebContent.invalidate();
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Set by the VisibilityHolder reload so that the next onPageFinished clears WebView history
     * once. This drops the about:blank step from the back stack, and the flag is then reset.
     */
    private boolean mClearHistory;
    /**
     * Set when a load error arrives, which stops onPageFinished from hiding the error state. Only
     * the retry click clears it, when it reissues the load.
     */
    private boolean receiverError;
    private String mTemplate;
    /**
     * Local file path of a cached template. saveTemplatePath sets it only when the file exists,
     * and while it is set loadUrl loads that file instead of the remote URL.
     */
    private String mTemplatePath;

    public TournamentVideoFragment() {

    }

    /**
     * Packs the arguments that onActivityCreated reads back. "resetHeight" is absent here, so it
     * reads as false.
     */
    public static TournamentVideoFragment newInstance(String url, boolean lazyLoad, String id, boolean pay, String template) {
        TournamentVideoFragment content = new TournamentVideoFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putBoolean("need_lazy_load", lazyLoad);
        arg.putString("match_id", id);
        arg.putBoolean("pay", pay);
        arg.putString("template", template);
        content.setArguments(arg);
        return content;
    }

    /**
     * Same as the other factory, plus the resetHeight flag.
     */
    public static TournamentVideoFragment newInstance(String url, boolean resetHeight, boolean lazyLoad, String id, boolean pay, String template) {
        TournamentVideoFragment content = new TournamentVideoFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putBoolean("resetHeight", resetHeight);
        arg.putBoolean("need_lazy_load", lazyLoad);
        arg.putString("match_id", id);
        arg.putBoolean("pay", pay);
        arg.putString("template", template);
        content.setArguments(arg);
        return content;
    }

    @Override
    public TournamentVideoContract.IPresenter createMvpPresenter() {
        // The presenter is tied to this fragment's request tag, so its network requests share that
        // tag.
        return new MatchPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        // Builds the AppWebView in code and adds it to the webview_layout container. The chrome
        // client must be set before JsBridgeHelper wraps the WebView, and the "pay" handler is
        // registered last.
        View parentView = getView();
        mEmptyView = (EmptyView) getView().findViewById(R.id.view_list_empty_layout);
        customViewContainer = (FrameLayout) getView().findViewById(R.id.customViewContainer);
        AppWebView appWebView = new AppWebView(getActivity());
        appWebView.setWebViewClientListener(mAppWebViewListener);
        // All page loads and JavaScript calls go through this inner BridgeWebView. The AppWebView
        // wrapper is what sits in the layout.
        mWebContent = appWebView.getBridgeWebView();
        mWebChromeClient = new VideoChromeClient(mWebContent);
        ViewGroup contentContainer = (ViewGroup) parentView.findViewById(R.id.webview_layout);
        contentContainer.addView(appWebView);
        mWebContent.setWebChromeClient(mWebChromeClient);
        // JsBridgeHelper routes page requests (play video, open browser, hide loading, share) into
        // mJsBridgeCallback.
        mJsBridgeHelper = new JsBridgeHelper(getActivity(), mWebContent, mJsBridgeCallback, false);
        // the quiz page opens its paid item with the item's product id
        mWebContent.registerHandler("pay", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(com.alibaba.fastjson.JSONObject data, com.github.lzyzsd.jsbridge.CallBackFunction function) {
                // Ignored unless paying is enabled and the data carries a non-empty product_id.
                // The bridge callback function is never invoked, whichever path is taken.
                if (mEnablePay && data != null && !TextUtils.isEmpty(data.getString("product_id"))) {
                    requestOrder(data.getString("product_id"));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_tournament_detail_video_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handlers stay live for the
        // fragment's whole life, even while it is hidden.
        EventBus.getDefault().register(this);
        isNestedScrollingEnabled =  true;
        isEmpty = false;
        // Captured early so that pay-result reports can include the user id. requestOrder reads it
        // again just before ordering.
        UserEntity entity = CommonUtils.getUserEntity(getActivity());
        if (entity != null) {
            mUserId = String.valueOf(entity.getId());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, toasts and system share. onDestroy sets it back to null.
        context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only when the "url" key is present. Otherwise mUrl stays null, and
        // loadUrl shows the empty state unless a template file is found.
        if (getArguments() != null) {
            if (getArguments().containsKey("url")) {
                mUrl = getArguments().getString("url");
                // Neither factory puts this key, and Bundle.getInt returns 0 for a missing key.
                collapsingHeight = getArguments().getInt("collapsingHeight");
                resetHeight = getArguments().getBoolean("resetHeight");
                mIsLazyLoad = getArguments().getBoolean("need_lazy_load");
                mEnablePay = getArguments().getBoolean("pay");
                mMatchId = getArguments().getString("match_id");
                mTemplate = getArguments().getString("template");
            }
        }
        // One of the three flags lazyLoad checks. It is set before the load decision at the end of
        // this method.
        isPrepared = true;
        // Created on the main thread, so it posts there. Its weak activity reference lets the
        // progress runnables do nothing once the activity has gone.
        mNewsHandler = new ActivityHandler(getActivity());
        if (getActivity() == null)
            return;
        if (mEnablePay) {
            // Setup runs asynchronously. A purchase attempted before the setup listener fires is
            // turned away by buy with a "can't pay" or "unavailable" message.
            mHelper = new IabHelper(getActivity(), "");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // The stored response code decides buy's message later on. complain also
                    // reports the failure.
                    if (!result.isSuccess()) {
                        mErrorCode = result.getResponse();
                        complain("[setup] Problem setting up in-app billing: " + result);
                        return;
                    }
                    mSetupDone = true;
                    // Hands the price to the page once billing is ready. For a method named f and
                    // a price of "$1.99", the call is javascript:f('$1.99'). price returns "" here
                    // when no tips have been set.
                    if (mWebContent != null && !TextUtils.isEmpty(mMethod)) {
                        mWebContent.loadUrl("javascript:" + mMethod + "('" + price() + "')");
                    }

                    Logger.debug(TAG, "Setup successful. Querying inventory.");
                    try {
                        // Looks for purchases that were never consumed, for example when the app
                        // stopped mid-flow, and passes them to mGotInventoryListener.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        complain("[setup catch] Error querying inventory. Another async operation in progress.");
                    }
                }
            });
        }
        // In lazy mode, lazyLoad also requires the fragment to be visible. Otherwise the page
        // loads straight away.
        if (mIsLazyLoad) {
            lazyLoad();
        } else {
            loadUrl(mUrl);
        }
    }

    /**
     * mCustomView is non-null exactly while a fullscreen video view replaces the WebView.
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * Sends a JSON object with "src" and "status" to the page's videoIsPlaying function. The call
     * is posted to the WebView, so callers on any thread work. For example, src "hd" and true give
     * javascript: videoIsPlaying( {"src":"hd","status":true}). obj is always a JSONObject, so the
     * NBS serializer branch is the one used.
     */
    private void callJsFunction(String src, boolean isPlaying) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("src", src);
            obj.put("status", isPlaying);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String javaScript = "javascript: videoIsPlaying( " + (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj)) + ")";
        mWebContent.post(new Runnable() {
            @Override
            public void run() {
                mWebContent.loadUrl(javaScript);
            }
        });
    }

    /**
     * Posts to mNewsHandler so it can be called from network or billing callbacks. The dialog is
     * created on first use and reused afterwards, and it is shown only if it is not already
     * showing.
     */
    private void showProgress() {
        if (mNewsHandler == null)
            return;
        mNewsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNewsHandler != null
                        && mNewsHandler.activityRef != null
                        && mNewsHandler.activityRef.get() != null
                        && !mNewsHandler.activityRef.get().isFinishing()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    }
                    if (!mProgressDialog.isShowing())
                        mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Posted on the same handler as showProgress, so a show that was posted earlier always runs
     * before this dismiss. Does nothing if no dialog was ever created.
     */
    private void dismissProgress() {
        if (mNewsHandler == null)
            return;
        mNewsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNewsHandler != null
                        && mNewsHandler.activityRef != null
                        && mNewsHandler.activityRef.get() != null
                        && !mNewsHandler.activityRef.get().isFinishing()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Leaves fullscreen video when stopped, which restores portrait orientation and the window
     * flags.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (inCustomView()) {
            hideCustomView();
        }
    }

    /**
     * Holds the activity only weakly, so runnables still queued do not keep a finished activity
     * alive. It adds no behaviour beyond Handler.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes initView has already created mWebContent.
        mWebContent.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its wrapper and switched to about:blank before destroy, so
        // the page is no longer shown when the WebView is torn down.
        if (mWebContent != null) {
            ViewGroup parent = (ViewGroup) mWebContent.getParent();
            if (parent != null) {
                parent.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        EventBus.getDefault().unregister(this);
        context = null;
        // After dispose, mHelper is set to null. The billing listeners check for null and stop
        // when callbacks arrive late.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
        if (mHandler != null) {
            // Removes only the copies queued on mHandler. The first post from onPageFinished goes
            // through mNewsHandler.
            mHandler.removeCallbacks(mRefreshRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebContent.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Before anything is ordered it checks, in order: the activity is alive, no request is in
     * flight, and the network type is not 2 (type 2 shows the connection-failure toast and
     * reports). It then checks that the user is logged in and does not already own this match.
     */
    private void requestOrder(final String productId) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (mIsRequesting.get())
            return;
        if (CommonUtils.getNetworkType(getActivity()) == 2) {
            CommonUtils.showToast(getActivity().getString(R.string.internet_connecting_fail));
            sensorPayResultEvent("pay_result", "[requestOrder checkNetwork]", 1);
            return;
        }
        showProgress();

        // Opens login and stops. The user has to trigger pay again after logging in, because
        // nothing here resumes the order.
        if (!CommonUtils.isLoggedIn(getActivity())) {
            LoginScheme loginScheme = new LoginScheme.Builder().setJump(true).setFinish(true).build();
            Intent intent = loginScheme.toIntent(getActivity());
            if (intent != null) {
                startActivity(intent);
            }
            dismissProgress();
            return;
        }
        UserEntity userEntity = CommonUtils.getUserEntity(getActivity());
        if (userEntity != null) {
            mUserId = String.valueOf(userEntity.getId());
        }
        // The purchase is skipped when the stored entry for this match has a non-empty user id
        // equal to the current one. A stored "42" with mUserId "42" means the match is owned; with
        // "43" the order goes ahead. The owned branch runs after showProgress's runnable, because
        // both are posted to the same handler. That is why mProgressDialog already exists when it
        // checks.
        Map<String, MatchProductModel> matchProductModelMap = MmkvPrefs.getOwnedMatches(getActivity());
        if (mUserId != null && matchProductModelMap != null
                && matchProductModelMap.get(mMatchId) != null
                && !TextUtils.isEmpty(matchProductModelMap.get(mMatchId).user_id) && matchProductModelMap.get(mMatchId).user_id.equals(mUserId) && mWebContent != null) {
            mNewsHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mNewsHandler != null
                            && mNewsHandler.activityRef != null
                            && mNewsHandler.activityRef.get() != null
                            && !mNewsHandler.activityRef.get().isFinishing()) {
                        if (mProgressDialog != null) {
                            CommonUtils.showToast(getString(R.string.item_owned));
                            // tell the webview the item is paid
                            mWebContent.loadUrl("javascript:payback(" + mTransId + ")");
                            sensorPayResultEvent("pay_result", "[requestOrder]" + getString(R.string.item_owned), 1);
                        }
                    }
                }
            });
            dismissProgress();
            return;
        }
        // Seconds since the epoch. For example, 1234567 ms becomes "1234". The same timestamp
        // string is sent and also included in the signed text.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed text joins app id, product id, timestamp and secret in that order. Changing
        // the order or any part changes the "sign" value.
        String signStr = AppConfig.appId + productId + timestamp + AppConfig.apiSecret;
        String url = ApiUrls.payHost + "/app/pay/settle";
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConfig.appId);
        params.put("version", "8");
        params.put("product_id", productId);
        // Carries "userId,matchId", for example "42,m7".
        params.put("extra", mUserId + "," + mMatchId);
        params.put("timestamp", timestamp);
        params.put("sign", SignUtil.sign(signStr.getBytes()));
        d<OrderModel> request = new d<>(1, url,
                OrderModel.class, CommonUtils.getRequestHeaders(getActivity()), params, new h.b<OrderModel>() {
            @Override
            public void a(OrderModel result) {
                dismissProgress();
                // A non-zero errno with a message shows the message and stops. A non-zero errno
                // with an empty message falls through, so a response that still has data goes on
                // to buy.
                if (result != null && result.errno != 0) {
                    if (!TextUtils.isEmpty(result.errmsg)) {
                        CommonUtils.showToast(result.errmsg);
                        sensorPayResultEvent("pay_result", "[requestOrder onResponse]" + result.errmsg, 1);
                        return;
                    }
                }
                if (result != null && result.data != null) {
                    // These two values are read later by mPurchaseFinishedListener and by the
                    // payback call.
                    mTransId = result.data.trans_id;
                    mCallbackUrl = result.data.callback_url;
                    buy(productId);
                } else {
                    CommonUtils.showToast(getString(R.string.request_fail));
                    sensorPayResultEvent("pay_result", "[requestOrder onResponse null data]" + getString(R.string.request_fail), 1);
                }
            }
        }, new h.a() {

            @Override
            public void a(VolleyError error) {
                // When the activity has gone, the error is dropped without dismissing the progress
                // dialog.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissProgress();
                String msg = "";
                ErrorEntity entity = CommonUtils.getErrorEntity(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    msg = entity.getMessage();
                } else {
                    msg = getString(R.string.request_fail);
                }

                // Network type 2 replaces any server message with the connection-failure text.
                if (CommonUtils.getNetworkType(getActivity()) == 2) {
                    msg = getActivity().getString(R.string.internet_connecting_fail);
                }
                CommonUtils.showToast(msg);
                sensorPayResultEvent("pay_result", "[requestOrder onErrorResponse]" + msg, 1);
            }
        });
        VolleyHelper.getInstance().addRequest(request);

    }

    /**
     * Refuses until billing setup has succeeded. An error code of 3 shows "unavailable on device",
     * and any other failure shows "can't pay". The purchase result comes back through
     * onActivityResult, which hands it to mHelper.
     */
    private void buy(String productId) {
        try {
            if (!mSetupDone) {
                if (mErrorCode == 3) {
                    CommonUtils.showToast(getString(R.string.unavailable_on_device));
                    sensorPayResultEvent("pay_result", "[buy]" + getString(R.string.unavailable_on_device), 1);
                }else {
                    CommonUtils.showToast(getString(R.string.cant_pay));
                    sensorPayResultEvent("pay_result", "[buy]" + getString(R.string.cant_pay), 1);
                }
                return;
            }
            // Uses request code 17 and an empty developer payload.
            mHelper.launchPurchaseFlow(getActivity(), productId, 17, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("[buy catch] Error launching purchase flow. Another async operation in progress.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no billing helper, results are not passed to super either.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...

            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.debug(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Reapplies the current nested-scrolling setting only when the fragment becomes visible.
     * Becoming hidden changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (nestedScrollView != null) {
            if (isVisibleToUser) {
                nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when visible, prepared and in lazy mode are all true, so a fragment that is
        // not lazy never loads from here.
        if (!isVisible || !isPrepared || !mIsLazyLoad) {
            return;
        }
        loadUrl(mUrl);
    }

    /**
     * Tries a cached template file first, otherwise loads the remote page, and tracks which one
     * was used. In the remote branch the url parameter only decides emptiness; the posted load
     * reads mUrl. Only the remote branch sends the "template" event, for example
     * {"template_name":"x","from":"h5","is_use_template":0}.
     */
    public void loadUrl(String url) {
        JSONObject object = new JSONObject();
        try{
            object.put("template_name", mTemplate);
            object.put("from", "h5");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Once a template path is set it is never cleared here, so later calls keep using the
        // file.
        saveTemplatePath(mTemplate);
        if (!TextUtils.isEmpty(mTemplatePath)) {
            mWebContent.loadUrl("file://" + mTemplatePath, CommonUtils.getRequestHeaders(getActivity()));
            Logger.error(TAG, "template load url:file://" + mTemplatePath);
            try {
                object.put("is_use_template", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        Map<String,String> headers = CommonUtils.getRequestHeaders(getActivity());
                        headers.put("Origin",ApiUrls.apiHost);
                        // The page URL gets the language parameter appended, and the Origin header
                        // is set to the API host.
                        mWebContent.loadUrl(LocaleUtils.appendLanguageParam(mUrl), headers);
                    }
                });
            } else {
                // With no template file and an empty URL, the empty state is shown instead of a
                // page.
                mEmptyView.onEmpty();
            }
            try {
                object.put("is_use_template", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.trackEvent(BaseApplication.getContext(),"template",object);
        }
    }

    /**
     * Does nothing when AppConfig.pushEnabled is false, so templates are never used then. A
     * missing map entry or a missing file starts a download. The current load still goes remote,
     * because mTemplatePath stays unset until a later call finds the file.
     */
    private void saveTemplatePath(String mAfTemplate) {
        if (!AppConfig.pushEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(mAfTemplate)) {
            Map<String, String> templates = MmkvPrefs.getArticleTemplatePaths(getActivity());
            if (templates != null && templates.containsKey(mAfTemplate)) {
                String afPath = templates.get(mAfTemplate);
                File f = new File(afPath);
                if (f.exists()) {
                    mTemplatePath = afPath;
                    Logger.debug(TAG, "template path:" + mTemplatePath);
                } else {
                    downloadTemplate(mAfTemplate);
                }
            } else {
                downloadTemplate(mAfTemplate);
            }
        }
    }

    /**
     * Always downloads the "af" entry, whatever template name is passed in. Without an "af" URL
     * nothing happens.
     */
    private void downloadTemplate(String mAfTemplate) {
        Map<String, String> downloadUrls = MmkvPrefs.getArticleTemplateDownloadUrls(getActivity());
        if (downloadUrls != null && downloadUrls.containsKey("af")) {
            // start download service
            AppJobService.downloadTemplate(getActivity(), downloadUrls.get("af"), "af");
        }
    }

    /**
     * Enabling sets a window flag through setFlags and requests landscape. Disabling clears
     * FLAG_FULLSCREEN and requests portrait. Both post a ValueHolder holding 1 or 0 so that other
     * subscribers can react.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            getActivity().getWindow().setFlags(1024, 1024);
        } else {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags = attr.flags & (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
        }
        getActivity().setRequestedOrientation(enable?  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().post(new ValueHolder(enable ? 1 :0));
    }

    /**
     * Returns at once on API level 10 and above. On older levels each reflective call falls back
     * to the next step when it throws.
     */
    private void enterTextSelection() {
        if (Build.VERSION.SDK_INT >= 10) {
            return;
        }
        try {
            WebView.class.getMethod("selectText").invoke(this);
        } catch (Exception e) {
            try {
                WebView.class.getMethod("emulateShiftHeld").invoke(this);
            } catch (Exception e2) {
                new KeyEvent(0L, 0L, 0, 59, 0, 0).describeContents();
            }
        }
    }

    /**
     * Leaving fullscreen video takes priority over page history. Returning false tells the caller
     * that nothing was consumed, so it can handle back itself.
     */
    public boolean back() {
        if (inCustomView()) {
            hideCustomView();
            return true;
        }
        if (mCustomView == null && mWebContent != null && mWebContent.canGoBack()) {
            mWebContent.goBack();
            return true;
        }
        return false;
    }

    /**
     * Swaps the WebView for the page's fullscreen video view and back, and supplies the loading
     * view used while video buffers.
     */
    class VideoChromeClient extends BridgeWebChromeClient {
        private View loadingView;

        public VideoChromeClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Forwards to the two-argument version without using requestedOrientation; fullScreen
            // sets the orientation instead.
            this.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second custom view while one is showing is turned down at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The callback is kept so that onHideCustomView can tell the WebView when the custom
            // view has been removed.
            fullScreen(true);
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once and reused for every later buffering request.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                loadingView = inflater.inflate(R.layout.video_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns when no custom view is showing, so calls from both onStop and back() after
            // the view is gone do nothing.
            if (mCustomView == null) {
                return;
            }
            fullScreen(false);
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            // The WebView is told the view is hidden before mCustomView is cleared, which ends the
            // inCustomView state.
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Saves the order and notifies the server once a purchase finishes.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Checks first that the helper and activity still exist, that the result succeeded and
        // that the purchase is non-null. It then stores the match as owned by this user, so a
        // later requestOrder for it skips billing. It also stores an unchecked order keyed by the
        // store order id, which lets the inventory query send the notification again if this run
        // does not finish. Progress is shown while AppService notifies the server.
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            Logger.debug(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null || getActivity() == null) {
                complain("[OnIabPurchaseFinishedListener mHelper == null || getActivity() == null]");
                return;
            }
            if (result.isFailure()) {
                complain("[OnIabPurchaseFinishedListener isFailure] Error purchasing: " + result);
                CommonUtils.showToast(getString(R.string.pay_failed));
                return;
            }
            if (purchase == null) {
                complain("[OnIabPurchaseFinishedListener purchase is null]");
                return;
            }
            MmkvPrefs.saveOwnedMatch(BaseApplication.getContext(), mMatchId, new MatchProductModel(mUserId, mTransId));
            MmkvPrefs.saveUncheckedOrder(BaseApplication.getContext(), purchase.getOrderId(), new OrderDataModel(mCallbackUrl, mTransId));
            Logger.debug(TAG, "Purchase successful.");
            showProgress();
            if (getActivity() != null && !getActivity().isFinishing()) {
                AppService.notifyPurchase(getActivity(), mCallbackUrl, mTransId, purchase, TAG);
            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
            = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // A successful consume removes the unchecked order. On failure the entry stays, so the
            // next inventory query handles that purchase again.
            Logger.debug(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null || getActivity() == null) {
                complain("[OnConsumeFinishedListener mHelper == null || getActivity() == null]");
                return;
            }

            if (result.isSuccess()) {
                MmkvPrefs.removeUncheckedOrder(getActivity(), purchase.getOrderId());
            } else {
                complain("[OnConsumeFinishedListener] Error while consuming: " + result);
            }
            Logger.debug(TAG, "End consumption flow.");
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        // With no purchases, every stored unchecked order is cleared. A purchase whose order id
        // has a stored entry with a callback URL is notified with that URL and trans id and is not
        // consumed here. Any other purchase is notified to the generic notify endpoint with trans
        // id "-1" and consumed straight away. For example, order A stored with a callback and
        // order B not stored: A is only notified, while B is notified and consumed.
        public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
            Logger.debug(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null || getActivity() == null) {
                complain("[QueryInventoryFinishedListener mHelper == null]");
                return;
            }


            if (result.isFailure()) {
                complain("[QueryInventoryFinishedListener isFailure] Failed to query inventory: " + result);
                return;
            }

            Logger.debug(TAG, "Query inventory was successful.");

            List<Purchase> allPurchases = inventory.getAllPurchases();

            if (allPurchases == null || allPurchases.size() == 0) {
                MmkvPrefs.clearUncheckedOrders(getActivity());
                return;

            }
            Logger.debug(TAG, "Initial inventory query finished; enabling main UI.");
            Map<String, OrderDataModel> unChecks = MmkvPrefs.getUncheckedOrders(getActivity());
            for (Purchase purchase : allPurchases) {
                if (purchase != null) {
                    Logger.debug(TAG, "We have gas. Consuming it.");
                    if (unChecks != null) {
                        OrderDataModel dataModel = unChecks.get(purchase.getOrderId());
                        if (unChecks.get(purchase.getOrderId()) != null && !TextUtils.isEmpty(dataModel.callback_url) && getActivity() != null && !getActivity().isFinishing()) {
                            AppService.notifyPurchase(getActivity(), dataModel.callback_url, dataModel.trans_id, purchase, TAG);
                            continue;
                        }
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AppService.notifyPurchase(getActivity(), ApiUrls.payHost + "/app/pay/notify", "-1", purchase, TAG);
                    }
                    try {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        complain("[QueryInventoryFinishedListener catch] Error consuming . Another async operation in progress.");
                    }
                }
            }
        }
    };
    /**
     * History is cleared before super so that the blank page from a VisibilityHolder reload is
     * dropped. The empty view is hidden only when there was no error. The bridge page is
     * initialised with the match id. Below KitKat the invalidation chain starts.
     */
    AppWebView.WebViewClientListener mAppWebViewListener = new AppWebView.AppWebViewListener() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mClearHistory) {
                mWebContent.clearHistory();
                mClearHistory = false;
            }
            super.onPageFinished(view, url);
            mPageFinished = true;
            if (!isEmpty && !receiverError && mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.show(false);
            }
            mJsBridgeHelper.pageInit(mMatchId);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (mNewsHandler != null) {
                    mNewsHandler.post(mRefreshRunnable);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            receiverError = true;
            if (i == -6 || i == -8 || i == -2) {
                mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_not_good), getString(R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry does nothing without a URL. Otherwise it shows the loading state
                        // and reloads mUrl with the same headers and language parameter as a
                        // normal load.
                        if (TextUtils.isEmpty(mUrl)) {
                            return;
                        }
                        mEmptyView.show(true);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Map<String,String> headers = CommonUtils.getRequestHeaders(getActivity());
                                headers.put("Origin",ApiUrls.apiHost);
                                mWebContent.loadUrl(LocaleUtils.appendLanguageParam(mUrl), headers);
                                receiverError = false;
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Connects page requests to the fragment. Play and browser requests go through the
     * network-type checks in commenPlayVideo and commenStartBrowser.
     */
    private JsBridgeHelper.JsBridgeCallback mJsBridgeCallback = new JsBridgeHelper.JsBridgeCallback() {

        @Override
        public void onPlayVideo(String url, String playState, String id, String title) {
            commenPlayVideo(url, playState, id);
        }


        @Override
        public void onOpenBrowser(String url, String playState, int type) {
            commenStartBrowser(url, type, playState);
        }

        @Override
        public void onHideLoading() {
            commenHideLoading();
        }

        @Override
        public void onShowReport() {

        }

        @Override
        public void onReplyComment(String content, String url) {
        }

        @Override
        public void onShare(AFH5ShareModel model) {
            // Only the "system" platform opens the system share sheet. The tracking event is sent
            // for every platform, with "login" set to 1 or 0.
            if (!TextUtils.isEmpty(model.platform) && model.platform.equals("system")) {
                CommonUtils.openSystemShare(context);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("step", "click_share_button");
                jsonObject.put("source", "guess");
                if (CommonUtils.isLoggedIn(getActivity())) {
                    jsonObject.put("login", 1);
                } else {
                    jsonObject.put("login", 0);
                }
                EventTracker.trackEvent(BaseApplication.getContext(), "af_share_for_coin", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetTitle(String title) {

        }
    };
    /**
     * Logs the error and also reports it as a pay result, so every billing failure routed here
     * reaches the report.
     */
    void complain(String message) {
        Logger.error(TAG, "**** TrivialDrive Error: " + message);
        sensorPayResultEvent("pay_result", message, 1);
    }

    /**
     * Logs only, without sending a pay-result report.
     */
    void complainComsume(String message) {
        Logger.error(TAG, "**** TrivialDrive Error: " + message);
    }

    /**
     * Posts a VideoPlayEvent for other subscribers to play the video, then tells the page that
     * mSrc is playing.
     */
    private void playVideo(String url, String playState, String id, String title) {
        EventBus.getDefault().post(new VideoPlayEvent(url, playState, id));
        callJsFunction(mSrc, true);
    }

    /**
     * Type 0 opens the in-app web scheme with playState as the title. Any other type hands the URL
     * to an external VIEW intent. Either way a VideoStopEvent is posted, which onEvent turns into
     * a "not playing" call to the page.
     */
    private void playVideoByBrowser(String url, int type, String playState) {
        if (type == 0) {
            EncodedWebScheme encodeScheme = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(url).setTitle(playState).build();
            startActivity(encodeScheme.toIntent(getActivity()));
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            startActivity(intent);
        }
        EventBus.getDefault().post(new VideoStopEvent());
    }

    /**
     * callJsFunction posts to the WebView, so whichever thread delivers the event does not matter.
     */
    public void onEvent(VideoStopEvent body) {
        callJsFunction(mSrc, false);
    }

    /**
     * Network type 0 opens straight away, type 1 asks first with a confirm dialog, and type 2
     * shows the disabled-network toast. Any other value does nothing. An empty URL is ignored.
     */
    public void commenStartBrowser(final String url, final int type, final String title) {
        if (TextUtils.isEmpty(url))
            return;
        switch (CommonUtils.getNetworkType(getActivity())) {
            case 0:
                playVideoByBrowser(url, type, title);
                break;

            case 1:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.cancel();
                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        mDialog.cancel();
                        playVideoByBrowser(url, type, title);
                    }

                    @Override
                    public void onCancel(View view) {
                        mDialog.cancel();
                    }
                });
                mDialog.show();
                mDialog.setConfirm(getString(R.string.live_video_continue));
                mDialog.setCancel(getString(R.string.live_video_exit));
                mDialog.setContent(getString(R.string.network_notify_live_video));
                break;
            case 2:
                CommonUtils.showToast(context,getString(R.string.network_disable_exit));
                break;
        }
    }

    public void commenHideLoading() {
        // The empty view is hidden through its own post, and the progress dialog is dismissed
        // whether or not the empty view was showing.
        if (mEmptyView != null && mEmptyView.isShowing()) {
            mEmptyView.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        }
        dismissProgress();
        Logger.error(TAG, "-==haideLoading");
    }

    public void commenPlayVideo(final String url, final String playState, String id) {
        // a bare video id is turned into a play page url
        if (!TextUtils.isEmpty(id) && !id.startsWith("http")) {
            id = ApiUrls.apiHost + "/video/play/" + id;
        }
        // Set before the network check, so even a declined dialog changes the src reported in
        // later videoIsPlaying calls.
        mSrc = playState;
        switch (CommonUtils.getNetworkType(getActivity())) {
            case 0:
                playVideo(url, playState, id, null);
                break;

            case 1:
                final String videoId = id;
                if (mDialog != null && mDialog.isShowing())
                    mDialog.cancel();
                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        mDialog.cancel();
                        playVideo(url, playState, videoId, null);
                    }

                    @Override
                    public void onCancel(View view) {
                        mDialog.cancel();
                    }
                });
                mDialog.show();
                mDialog.setConfirm(getString(R.string.live_video_continue));
                mDialog.setCancel(getString(R.string.live_video_exit));
                mDialog.setContent(getString(R.string.network_notify_live_video));
                break;
            case 2:
                CommonUtils.showToast(context,getString(R.string.network_disable_exit));
                break;
        }
    }

    /**
     * Returns null until billing setup has succeeded, and "" when no tips are set. Otherwise it
     * asks the helper for the store price of the tips product's "and" id and falls back to
     * mTips.price when that is empty.
     */
    private String price() {
        if (mHelper == null || !mSetupDone) {
           return null;
        }
        String price = "";
        if (mTips != null) {
            if (mTips.product != null) {
                price = mHelper.getSkuPrice("com.all.cricketball.news", mTips.product.and);
            }
            if (TextUtils.isEmpty(price)) {
                price = mTips.price;
            }
        }
        return price;
    }

    /**
     * Only msg decides whether anything is sent. An empty message sends nothing, so only calls
     * carrying text produce a report with the user, transaction and match ids.
     */
    private void sensorPayResultEvent(String event, String msg, int type) {
        if (!TextUtils.isEmpty(msg)) {
            AppJobService.reportPayResult(BaseApplication.getContext(), mUserId, mTransId, mMatchId, msg);
        }
    }

    /**
     * Tracks the named event with the current user id and match id.
     */
    private void sensorClickEvent(String event) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("user_id", mUserId);
            jsonObj.put("match_id", mMatchId);
            EventTracker.trackEvent(BaseApplication.getContext(), event, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * body.on set to true turns nested scrolling off, and false turns it on. The value is kept
     * even when there is no scroll view to apply it to.
     */
    public void onEventMainThread(ToggleHolder body) {
        isNestedScrollingEnabled = !body.on;
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    /**
     * Acts only on events tagged with this fragment's TAG. A payload is shown and reported. A
     * purchase, when the helper still exists, gives the success toast, the page payback and a
     * consume. Without one, only the progress dialog is dismissed.
     */
    public void onEvent(PurchaseHolder body) {
        if (!TAG.equals(body.sku)) {
            return;
        }
        if (!TextUtils.isEmpty(body.payload)) {
            CommonUtils.showToast(body.payload);
            sensorPayResultEvent("pay_result", body.payload, 1);
        }
        if (body.purchase != null && mHelper != null) {
            // We have an open item, that we can consume (if we want to)
            Logger.debug(TAG, "We have gas. Consuming it.");
            try {
                CommonUtils.showToast(getString(R.string.pay_success));
                if (mWebContent != null) {
                    mWebContent.loadUrl("javascript:payback(" + mTransId + ")");
                }
                mHelper.consumeAsync(body.purchase, mConsumeFinishedListener);
                sensorPayResultEvent("pay_result", "", 0);
            } catch (IabHelper.IabAsyncInProgressException e) {
                complain("[onEvent catch] Error consuming gas. Another async operation in progress.");
            }
        } else {
            dismissProgress();
        }
    }

    /**
     * Reloads the current page by switching to about:blank and then, 500 ms later, loading the
     * saved URL again. mClearHistory makes onPageFinished drop the blank step from history.
     */
    public void onEventMainThread(VisibilityHolder body) {
        if (mWebContent != null) {
            final String url = mWebContent.getUrl();
            mWebContent.loadUrl("about:blank");
            mWebContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mClearHistory = true;
                    mWebContent.loadUrl(url, CommonUtils.getRequestHeaders((Context) null));
                }
            }, 500);
        }
    }

    public void onEventMainThread(CodeHolder body) {
        if (mWebContent != null) {
            // Only code 1 reloads, and all other codes are ignored.
            if (body.code == 1) {
                mWebContent.reload();
            }
        }
    }

    /**
     * Supplies the product and fallback price that price() reads.
     */
    public void setTips(MatchTipsModel tips) {
        mTips = tips;
    }

    @Override
    protected void setListener() {

    }
}
