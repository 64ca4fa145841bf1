/*
 * A feed presenter loads a page by url, and the view gets cached data, fresh data, a not-modified
 * signal or a Volley error, with the page and url passed along where present.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.model.FeedModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface FeedContract {
    interface FeedView extends MvpView {
        void onCacheFeed(FeedModel model, int currentPage);

        void onResponseFeed(FeedModel model, int currentPage, String url);

        void onNotModifyFeed();

        void onErrorFeed(VolleyError error, int currentPage, String url);
    }

    interface FeedPresenter extends MvpPresenter<FeedView> {
        void loadFeed(String url, int currentPage);
    }
}
