/*
 * Shows a web page inside the app. onCreate parses the intent, builds the title bar and an
 * AppWebView, wires the JS bridge with this activity as its callback, and loads either a cached
 * template page or the scheme url. The bridge callbacks (title, loading bar, links, videos, share)
 * work on the state set up there, and onDestroy detaches the share presenter and destroys the web
 * view.
 */
package com.quaderel.news.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quaderel.news.R;
import com.quaderel.news.common.contract.H5ShareContract;
import com.quaderel.news.common.presenter.ShareArticlePresenter;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.WebViewHelper;
import com.quaderel.news.util.jsbridge.JsBridgeHelper;
import com.quaderel.news.view.AppWebView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.VideoScheme;

import java.util.Map;

/**
 * In-app web screen for af://web (WebScheme and EncodedWebScheme): the page opens in the app's
 * bridge web view with the H5 bridge, which can set the title, hide the loading bar, open links,
 * play videos and share. type=template loads the downloaded template page and injects the
 * content fetched from url once the template has loaded.
 */
public class WebActivity extends AppCompatActivity implements JsBridgeHelper.JsBridgeCallback, H5ShareContract.View2 {
    private EncodedWebScheme mSchemer;
    private TitleView mTitleView;
    private View mProgress;
    private AppWebView mWebView;
    private JsBridgeHelper mJsBridgeHelper;
    private ShareArticlePresenter mSharePresenter;
    private boolean mTemplateLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSchemer = (EncodedWebScheme) new EncodedWebScheme.EncodedWebSchemeBuilder().build().parseIntent(getIntent());
        // An unusable intent ends the screen before any view exists, so the fields below stay
        // null.
        if (mSchemer == null || TextUtils.isEmpty(mSchemer.url)) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_web);
        mTitleView = (TitleView) findViewById(R.id.web_title);
        mTitleView.setLeftButton(getString(R.string.common_back));
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                onBackPressed();
            }
        });
        // onSetTitle reads mSchemer.color, so it can only run after mSchemer and mTitleView are
        // set.
        onSetTitle(mSchemer.title);
        mProgress = findViewById(R.id.web_progress);
        // Inserted at index 0, the web view sits beneath any views the layout already places in
        // the container.
        mWebView = new AppWebView(this, true);
        ((FrameLayout) findViewById(R.id.web_container)).addView(mWebView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClientListener(new AppWebView.AppWebViewListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgress.setVisibility(View.GONE);
                // Only the template path sets mTemplateLoaded, so only it fetches content;
                // injectContent clears the flag, so later page loads in the same web view do not
                // fetch again.
                if (mTemplateLoaded) {
                    injectContent();
                }
            }
        });
        mJsBridgeHelper = new JsBridgeHelper(this, mWebView.getBridgeWebView(), this, false);
        mSharePresenter = new ShareArticlePresenter(getClass().getName());
        mSharePresenter.attachView(this);
        // The template page is used only when type is "template" and WebViewHelper has a cached
        // url for the template; in every other case the scheme url is loaded directly.
        String template = "template".equals(mSchemer.type) ? WebViewHelper.getCachedUrl(mSchemer.template) : null;
        if (template != null) {
            mTemplateLoaded = true;
            mWebView.getBridgeWebView().loadUrl(template, CommonUtils.getRequestHeaders(this));
        } else {
            Map<String, String> headers = CommonUtils.getRequestHeaders(this);
            // Only the direct load adds an Origin header with the API host and a language
            // parameter on the url; the template load sends the plain request headers.
            headers.put("Origin", ApiUrls.apiHost);
            mWebView.getBridgeWebView().loadUrl(LocaleUtils.appendLanguageParam(mSchemer.url), headers);
        }
    }

    /**
     * Fetches the template's content from url and hands it to the page.
     */
    private void injectContent() {
        // Cleared before the request starts, so another onPageFinished during the request does not
        // start a second fetch.
        mTemplateLoaded = false;
        new BaseHttpModel(getClass().getName()).httpGetStr(mSchemer.url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the screen has begun closing; it is then dropped.
                if (!isFinishing()) {
                    mJsBridgeHelper.injectPage(response);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mWebView is null when onCreate ended early, so back then goes straight to the default
        // behaviour.
        WebView webView = mWebView == null ? null : mWebView.getBridgeWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Target 1 opens the system browser; any other target opens another in-app web screen.
     */
    @Override
    public void onOpenBrowser(String url, String title, int target) {
        Intent intent;
        if (target == 1) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(url).setTitle(title).build().toIntent(this);
        }
        // Starting throws when no activity can take the intent, for example a url that no
        // installed app handles; the exception is printed and the tap has no effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onSetTitle(String title) {
        // With a colour in the scheme the title is tinted; without one the default style is used.
        if (TextUtils.isEmpty(mSchemer.color)) {
            mTitleView.setTitle(title);
        } else {
            mTitleView.setTitleWithColor(title, mSchemer.color);
        }
    }

    @Override
    public void onShowReport() {
    }

    @Override
    public void onPlayVideo(String type, String src, String stream, String referer) {
        // A stream url wins over src; with neither there is no video to start.
        String url = TextUtils.isEmpty(stream) ? src : stream;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player's title comes from this screen's scheme, not from the bridge call.
        startActivity(new VideoScheme.VideoBuilder().setType(type).setUrl(url).setReferer(referer)
                .setTitle(mSchemer.title).build().toIntent(this));
    }

    @Override
    public void onReplyComment(String username, String commentId) {
    }

    @Override
    public void onShare(AFH5ShareModel share) {
        mSharePresenter.share(this, share);
    }

    @Override
    public void showMessageToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks cover a screen that finished in onCreate before these objects existed.
        if (mSharePresenter != null) {
            mSharePresenter.detachView();
        }
        if (mWebView != null) {
            mWebView.getBridgeWebView().destroy();
        }
    }
}
