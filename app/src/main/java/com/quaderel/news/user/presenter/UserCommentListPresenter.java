/*
 * Loads one page of a user's comments and hands it to the view. loadCommentList builds a GET URL
 * from the user id and the page, so user "15" and page 2 give API_HOST + "/users/15?page=2". It
 * sends the request through the BaseHttpModel made in the constructor. A response with data
 * reaches setListView with its current and last page, while a network error or a response without
 * data calls setListView(null, null, null), so an attached view gets a call in each case. Cached
 * and not-modified replies are ignored.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.CommentSingleEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.CommentListContract;
import com.android.volley2.error.VolleyError;

public class UserCommentListPresenter extends BasePresenter<CommentListContract.View2> implements CommentListContract.Presenter {

    public UserCommentListPresenter(String TAG) {
        super(TAG);
        apiRequester = new BaseHttpModel(TAG);
    }

    /**
     * Declared below the constructor but has no initializer, so the constructor's assignment
     * stands.
     */
    BaseHttpModel apiRequester;

    @Override
    public void loadCommentList(String userId, int page) {
        final String url = ApiUrls.API_HOST + "/users/" + userId + "?page=" + page;
        apiRequester.httpGet(url, CommentSingleEntity.class, new HttpCallbacks.ResponseListener<CommentSingleEntity>() {
            @Override
            public void onCache(CommentSingleEntity response) {
                handleCache(response);
            }

            @Override
            public void onResponse(CommentSingleEntity response) {
                handleCommentList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().setListView(null, null, null);
                }
            }

            public void handleCommentList(CommentSingleEntity response) {
                if (response != null && response.getData() != null) {
                    if (isViewAttached()) {
                        getView().setListView(response.getData(), response.getCurrent_page(), response.getLast_page());
                    }
                } else if (isViewAttached()){
                    getView().setListView(null, null, null);
                }
            }

            public void handleCache(CommentSingleEntity response) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }
}
