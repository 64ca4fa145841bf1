/*
 * Splits a news detail page into a body, delivered as a String, and a description, delivered as a
 * NewsDescModel. Each has cache, response, error and not-modified callbacks on the view. The view
 * also gets a share-progress toggle and ok and error callbacks for a report list. The presenter
 * refreshes, reports and shares news.
 */
package com.quaderel.news.news.contract;

import android.app.Activity;
import android.webkit.WebView;

import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface NewsDetailContract {
    interface NewsDetailView extends MvpView {
        void onCacheBody(String result);

        void onErrorBody(VolleyError error);

        void onResponseBody(String result);

        void onCacheDesc(NewsDescModel result);

        void onErrorDesc(VolleyError error);

        void onResponseDesc(NewsDescModel result);

        void onNotModifyBody();

        void onNotModifyDesc();

        void showShareProgress(boolean show);

        void onResponseRepontListOk(String result);

        void onResponseRepontListError(VolleyError error);
    }

    interface NewsDetailPresenter extends MvpPresenter<NewsDetailView> {
        void refreshNews();

        void loadNewsDesc(String url);

        void loadNewsBody(String url, String path);

        /**
         * loadDesc also takes a snatchImageUrl, and loadNewsBody takes a path, which the url-only
         * variants lack.
         */
        void loadDesc(String url, String snatchImageUrl);

        void loadBody(String url);

        void reportNews(String url);

        void shareNews(final Activity activity, final WebView webview, final NewsDescModel newsDescModel, final AFH5ShareModel afShareModel, final String shareSource);
    }
}
