/*
 * Shows one article: onCreate resolves the id, builds the title bar and a web view, then asks the
 * presenter for the description and the body. Body callbacks from cache and network both go
 * through showBody, which keeps the latest body in mBody. It renders that body unless quick view
 * has the web view on the article's own URL; changeQuickView switches between the two. The
 * description lands in mDesc, which share hands on. Calls from the page arrive on
 * ArticleJsInterface and are moved to the main thread before they reach the presenter.
 */
package com.quaderel.news.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.listener.WebViewJsInterface;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.news.contract.NewsDetailContract;
import com.quaderel.news.news.entity.ReportModel;
import com.quaderel.news.news.presenter.NewsDetailPresenter;
import com.quaderel.news.news.view.NewsReportDialog;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.AppWebView;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.NewsCommentSchemer;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.android.volley2.error.VolleyError;

/**
 * Article detail (af://news/<id>, or a bare af://news with the widget's fill-in extras): the body
 * in a web view, the comment count in the title bar, and report, share and the read reward through
 * the page's "Android" interface.
 */
public class NewsDetailActivity extends LeftRightActivity<NewsDetailContract.NewsDetailView, NewsDetailContract.NewsDetailPresenter> implements NewsDetailContract.NewsDetailView {
    /**
     * Set in parseNewsId. When it is null or has no URL, there is no quick view button and
     * changeQuickView does nothing.
     */
    NewsSchemer mNewsSchemer;
    String mNewsId;
    TitleView mTitleView;
    AppWebView mWebView;
    /**
     * Both the cached and the network description write it, so whichever comes last wins. It stays
     * null until one arrives, and share passes it on as it is.
     */
    private NewsDescModel mDesc;
    /**
     * The last non-null body answer. It is kept even while quick view is on, so switching back can
     * render it again. It also tells onErrorBody that something is already on screen.
     */
    private String mBody;
    /**
     * False shows the app's body; true shows the scheme's URL.
     */
    private boolean mQuickView;
    /**
     * Makes the loadNewsDesc call in onResponseBody happen once per activity, even if the body
     * response is delivered more than once.
     */
    private boolean mReadReported;
    private ProgressDialog mProgressDialog;

    @Override
    public NewsDetailContract.NewsDetailPresenter createMvpPresenter() {
        return new NewsDetailPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail);
        // The id is resolved before any view is touched, so a missing id finishes the activity
        // without building the screen.
        mNewsId = parseNewsId();
        if (TextUtils.isEmpty(mNewsId)) {
            finish();
            return;
        }
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(getString(R.string.news_back));
        String commentTotal = getIntent().getStringExtra("comment_total");
        // A missing "comment_total" extra is shown as an empty count rather than null.
        setupTitle(commentTotal == null ? "" : commentTotal);
        mWebView = new AppWebView(this, true);
        ((ViewGroup) findViewById(R.id.news_detail_container)).addView(mWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The interface is registered before any load starts, because the web view only exposes
        // added objects to pages loaded afterwards.
        mWebView.getBridgeWebView().addJavascriptInterface(new ArticleJsInterface(), "Android");
        if (getIntent().getBooleanExtra("scheme_msg_read", false)) {
            ReadNewsIdHelper.getInstance().saveReadNewsId(this, mNewsId);
        }
        // The "Referer" extra may be absent, in which case null is passed.
        getMvpPresenter().loadDesc(mNewsId, getIntent().getStringExtra("Referer"));
        getMvpPresenter().loadBody(mNewsId);
    }

    /**
     * The widget opens a bare af://news and hands the id over in its fill-in extras.
     */
    String parseNewsId() {
        // Stored in the field because setupTitle and changeQuickView read its quick flag and URL
        // later.
        mNewsSchemer = (NewsSchemer) new NewsSchemer.Builder().build().parseIntent(getIntent());
        if (mNewsSchemer != null && !TextUtils.isEmpty(mNewsSchemer.newsId)) {
            return mNewsSchemer.newsId;
        }
        return getIntent().getStringExtra("NEWS_ID_KEY");
    }

    void setupTitle(String commentTotal) {
        mTitleView.setRightButtonForNews(commentTotal);
        // The second right button is added only when the scheme asks for quick view and also
        // carries a URL, which matches the check in changeQuickView.
        if (mNewsSchemer != null && mNewsSchemer.quick && !TextUtils.isEmpty(mNewsSchemer.url)) {
            mTitleView.setRight1Button(R.drawable.news_quick_view);
        }
        mTitleView.setTitleViewListener(new NewsDetailActivityTitleListener(this));
    }

    void gotoComment() {
        Intent intent = new NewsCommentSchemer.Builder().setPushId(mNewsId).setType("comment").build().buildIntent(this);
        // The builder may produce no intent, and then the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Switches between the article's own page and the body served by the app.
     */
    void changeQuickView() {
        if (mNewsSchemer == null || TextUtils.isEmpty(mNewsSchemer.url)) {
            return;
        }
        mQuickView = !mQuickView;
        if (mQuickView) {
            // mBody is left untouched here, so toggling back re-renders it without a new request.
            mWebView.getBridgeWebView().loadUrl(mNewsSchemer.url);
        } else {
            showBody(mBody);
        }
    }

    /**
     * The body answer is the article as JSON with its HTML in "body"; anything else is taken as
     * the HTML itself.
     */
    static String bodyHtml(String result) {
        // Only text that starts with "{" after trimming is tried as JSON. For example,
        // {"body":"<p>Hi</p>"} gives <p>Hi</p>, while plain <p>Hi</p> comes back as is. {"id":1}
        // has no "body" and is returned whole, and unparseable text starting with "{" prints the
        // exception and is also returned whole. NewsVideoActivity uses it too.
        if (result != null && result.trim().startsWith("{")) {
            try {
                JSONObject object = JSON.parseObject(result);
                if (object.containsKey("body")) {
                    return object.getString("body");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void showBody(String result) {
        if (result == null) {
            return;
        }
        // Stored before the quick-view check, so a body that arrives while the article's URL is
        // shown is not lost.
        mBody = result;
        if (!mQuickView) {
            // Loaded with the API host as base URL, so relative links and resources in the HTML
            // resolve against it.
            mWebView.getBridgeWebView().loadDataWithBaseURL(ApiUrls.apiHost, bodyHtml(result), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onCacheBody(String result) {
        // A cached body is rendered straight away; the network answer replaces it later through
        // the same path.
        showBody(result);
    }

    @Override
    public void onResponseBody(String result) {
        showBody(result);
        // The first network body triggers loadNewsDesc once; cached bodies never do.
        if (!mReadReported) {
            mReadReported = true;
            getMvpPresenter().loadNewsDesc(mNewsId);
        }
    }

    @Override
    public void onErrorBody(VolleyError error) {
        // Once a body from cache or network is on screen, a failed refresh stays silent.
        if (mBody != null) {
            return;
        }
        // Each step of error.a.a is null-checked first. Only the value 404 picks
        // article_non_exist; anything else gives the generic failure.
        if (error != null && error.a != null && error.a.a == 404) {
            showMessageToast(R.string.article_non_exist);
        } else {
            showMessageToast(R.string.request_fail);
        }
    }

    @Override
    public void onNotModifyBody() {
    }

    @Override
    public void onCacheDesc(NewsDescModel result) {
        mDesc = result;
    }

    @Override
    public void onResponseDesc(NewsDescModel result) {
        mDesc = result;
    }

    @Override
    public void onErrorDesc(VolleyError error) {
    }

    @Override
    public void onNotModifyDesc() {
    }

    @Override
    public void showShareProgress(boolean show) {
        // The dialog is created on first use and reused for later show and dismiss calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (show) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResponseRepontListOk(String result) {
        ReportModel model = null;
        try {
            model = JSON.parseObject(result, ReportModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, a missing data list or a closing activity all end in the same failure
        // toast, with no dialog.
        if (model == null || model.data == null || isFinishing()) {
            showMessageToast(R.string.request_fail);
            return;
        }
        NewsReportDialog dialog = new NewsReportDialog(this);
        dialog.setReportCallback(new NewsReportDialog.ReportCallback() {
            @Override
            public void onSubmit(String id) {
                // The id picked in the dialog goes to loadNewsBody together with this article's
                // id.
                getMvpPresenter().loadNewsBody(mNewsId, id);
            }
        });
        dialog.show();
        dialog.setData(model.data);
    }

    @Override
    public void onResponseRepontListError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    /**
     * Calls from the page come on the web view's own thread and are handed to the main thread.
     */
    class ArticleJsInterface extends WebViewJsInterface.WebViewJsInterfaceAdapter {

        @Override
        @JavascriptInterface
        public void postReport() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMvpPresenter().refreshNews();
                }
            });
        }

        @Override
        @JavascriptInterface
        public void share(final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's share call goes out with no share model, only the tag and
                    // whatever mDesc holds at that moment.
                    getMvpPresenter().shareNews(NewsDetailActivity.this, mWebView.getBridgeWebView(), mDesc, null, tag);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void appShare(String json) {
            // The JSON is parsed on the web view's thread before posting. A null model is passed
            // along and gives a null platform.
            final AFH5ShareModel model = JSON.parseObject(json, AFH5ShareModel.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMvpPresenter().shareNews(NewsDetailActivity.this, mWebView.getBridgeWebView(), mDesc, model, model == null ? null : model.platform);
                }
            });
        }
    }
}
