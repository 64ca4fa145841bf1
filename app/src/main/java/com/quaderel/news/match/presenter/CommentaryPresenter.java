/*
 * Fetches the commentary goal list for one match and hands it to the attached view. requestGoals
 * builds the URL from the id and issues a GET through the BaseHttpModel created with the same tag.
 * The callback forwards either the response's data or the error to the view, and does nothing once
 * the view has detached.
 */
package com.quaderel.news.match.presenter;

import android.content.Context;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.TextLiveContract;
import com.quaderel.news.match.model.TextLiveGoalListModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.error.VolleyError;

public class CommentaryPresenter extends BasePresenter<TextLiveContract.TextLiveView>
        implements TextLiveContract.TextLivePresenter {

    private BaseHttpModel requester;

    public CommentaryPresenter(String tag) {
        super(tag);
        requester = new BaseHttpModel(tag);
    }

    @Override
    public void requestGoals(long id) {
        // For id 42 the path ends in /soccer/biz/match/commentary/42, with no query string.
        String requestUrl = ApiUrls.SPORT_DATA_HOST + "/soccer/biz/match/commentary/"+id;
        requester.httpGet(requestUrl, CommonUtils.createParser((Context) null), TextLiveGoalListModel.class, new HttpCallbacks.ResponseListener<TextLiveGoalListModel>() {
            @Override
            public void onResponse(TextLiveGoalListModel response) {
                handleResponse(response);
            }

            void handleResponse(TextLiveGoalListModel response) {
                if (!isViewAttached()) {
                    return;
                }
                // A null response still reaches the view, as null, so the view must handle a
                // missing list itself.
                getView().onHttpResponse(response == null ? null : response.data);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(TextLiveGoalListModel cache) {
                handleCache(cache);
            }

            void handleCache(TextLiveGoalListModel cache) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onHttpError(error);
                }
            }
        });
    }
}
