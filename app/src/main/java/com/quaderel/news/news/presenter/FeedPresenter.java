/*
 * Loads one page of feed data for an attached feed view and hands each of the four HTTP outcomes
 * (fresh response, cached copy, not-modified, error) to the matching view callback. Outcomes that
 * arrive after the view has detached are dropped. Page 0 counts as a refresh, and that flag is
 * passed last to the shared HTTP model.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.http.HttpCallbacks.ResponseListener;
import com.quaderel.news.model.FeedModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.FeedContract;
import com.android.volley2.error.VolleyError;

public class FeedPresenter extends BasePresenter<FeedContract.FeedView> implements FeedContract.FeedPresenter {
    /**
     * One HTTP model per presenter, built with the same source tag as the presenter itself.
     */
    private BaseHttpModel feedModel;

    public FeedPresenter(String sourceTag) {
        super(sourceTag);
        feedModel = new BaseHttpModel(sourceTag);
    }

    @Override
    public void loadFeed(final String nextPageUrl, final int page) {
        // Only page 0 is a refresh. For example, page 2 passes false as the model's final
        // argument.
        boolean isRefresh = page == 0;
        feedModel.httpGet(nextPageUrl, FeedModel.class, new ResponseListener<FeedModel>() {
            @Override
            public void onResponse(FeedModel response) {
                if (isViewAttached()) {
                    // Echoes back the page and URL that started this request, so each answer
                    // carries its own request's identity to the view.
                    getView().onResponseFeed(response, page, nextPageUrl);
                }
            }

            @Override
            public void onCache(FeedModel response) {
                if (isViewAttached()) {
                    getView().onCacheFeed(response, page);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyFeed();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorFeed(error, page, nextPageUrl);
                }
            }
        }, isRefresh);
    }
}
