/*
 * Opens a video article from its scheme, then asks the presenter for the body and calls
 * favouriteVideo. newsVideoOk fills in the title, the favourite state and, once, the player
 * fragment. The body callbacks render the HTML through NewsDetailActivity.bodyHtml. mFavourite
 * mirrors what the right button shows, is sent with each right-button tap to loadVideoList, and is
 * reset from the returned action in favouriteOk.
 */
package com.quaderel.news.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.news.contract.NewsVideoContract;
import com.quaderel.news.news.presenter.NewsVideoPresenter;
import com.quaderel.news.view.AppWebView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.NewsVideoScheme;
import com.android.volley2.error.VolleyError;

/**
 * Video article (af://news_video/<id>): the player over the article body; the title bar's right
 * button adds it to or removes it from the favourites.
 */
public class NewsVideoActivity extends LeftRightActivity<NewsVideoContract.NewsVideoView, NewsVideoContract.NewsVideoPresenter> implements NewsVideoContract.NewsVideoView {
    private NewsVideoScheme mSchemer;
    private TitleView mTitleView;
    private AppWebView mWebView;
    /**
     * True when the right button shows the favourite state; newsVideoOk and favouriteOk update it.
     */
    private boolean mFavourite;

    @Override
    public NewsVideoContract.NewsVideoPresenter createMvpPresenter() {
        return new NewsVideoPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_video);
        mSchemer = (NewsVideoScheme) new NewsVideoScheme.Builder().build().parseIntent(getIntent());
        // Without a parsable scheme there is no id to load, so the screen closes.
        if (mSchemer == null) {
            finish();
            return;
        }
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(getString(R.string.news_back));
        mTitleView.setTitle(mSchemer.title);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                // The current state goes with the request. The button itself changes only when
                // favouriteOk or newsVideoOk answers.
                getMvpPresenter().loadVideoList(mSchemer.newsId, mFavourite);
            }
        });
        mWebView = new AppWebView(this, true);
        ((ViewGroup) findViewById(R.id.news_detail_container)).addView(mWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getMvpPresenter().loadVideoBody(mSchemer.newsId);
        getMvpPresenter().favouriteVideo(mSchemer.newsId);
    }

    @Override
    public void newsVideoOk(NewsVideoEntity newsVideoEntity) {
        if (newsVideoEntity == null) {
            return;
        }
        mTitleView.setTitle(newsVideoEntity.getTitle());
        mFavourite = newsVideoEntity.is_favourite;
        mTitleView.setRightButton(mFavourite);
        // The entity's URL wins and the scheme's URL is the fallback. With neither, no player is
        // added.
        String url = TextUtils.isEmpty(newsVideoEntity.url) ? mSchemer.url : newsVideoEntity.url;
        // The lookup keeps a repeated newsVideoOk from adding a second player over the first.
        if (!TextUtils.isEmpty(url) && getSupportFragmentManager().findFragmentById(R.id.news_video_player) == null) {
            // commitAllowingStateLoss lets the transaction go through even when the answer arrives
            // after the activity saved its state, where commit would throw.
            getSupportFragmentManager().beginTransaction().add(R.id.news_video_player,
                    VideoPlayerFragment.newIntance(url, mSchemer.referer, "news_video", true, false, null, null, newsVideoEntity.getTitle()))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void newsVideoError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    private void showBody(String result) {
        if (result != null) {
            mWebView.getBridgeWebView().loadDataWithBaseURL(ApiUrls.apiHost, NewsDetailActivity.bodyHtml(result), "text/html", "utf-8", null);
        }
    }

    @Override
    public void bodyOk(String result) {
        showBody(result);
    }

    @Override
    public void bodyCache(String result) {
        showBody(result);
    }

    @Override
    public void bodyNotModify() {
    }

    @Override
    public void bodyError(VolleyError error) {
    }

    @Override
    public void favouriteOk(FavouriteEntity result, String action) {
        // Any action other than "create", including null, is taken as not favourite.
        mFavourite = "create".equals(action);
        mTitleView.setRightButton(mFavourite);
    }

    @Override
    public void favouriteError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void showShareProgress(boolean show) {
    }
}
