/*
 * Loads an article's details and a chat room's live data, and toggles an article's favourite
 * state. Each of these is one HTTP GET through a ContentRequest built from the presenter's own
 * tag. Every call builds a URL on ApiUrls.apiHost and hands httpGet an anonymous listener. Only
 * network results and errors are forwarded to the view, and each forward first checks that a view
 * is still attached. The cached and not-modified callbacks do nothing.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.common.contract.DetailContract;
import com.quaderel.news.common.request.ContentRequest;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.model.ChatStudioModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class ContentPresenter extends BasePresenter<DetailContract.View2> implements DetailContract.Presenter {

    /**
     * Created in the constructor with the presenter's tag and shared by all three requests below.
     */
    ContentRequest request;

    public ContentPresenter(String tag) {
        super(tag);

        request = new ContentRequest(tag);
    }

    @Override
    public void loadNews(String newsId) {
        // The id is appended as given: for newsId "42" this requests apiHost +
        // "/articles/info/42".
        String apiUrl = ApiUrls.apiHost + "/articles/info/" + newsId;
        request.httpGet(apiUrl, NewsDescModel.class, new HttpCallbacks.ResponseListener<NewsDescModel>() {
            @Override
            public void onCache(NewsDescModel response) {
                // Cached copies go to an empty handler, so the view only hears about the network
                // response or the error.
                handleCache(response);
            }

            public void handleCache(NewsDescModel response) {

            }

            @Override
            public void onResponse(NewsDescModel response) {
                handleResponse(response);
            }

            public void handleResponse(NewsDescModel response) {
                // The response can arrive after the view has detached, so it is checked before
                // every view call.
                if (isViewAttached()) {
                    getView().requestNewsOk(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestNewsError(error);
                }
            }
        });
    }

    @Override
    public void loadChat(String roomId) {
        // For roomId "7" the URL is apiHost + "/v2/chatroom/live/7"; results go to requestChatOk
        // or requestChatError.
        String apiUrl = ApiUrls.apiHost + "/v2/chatroom/live/" + roomId;
        request.httpGet(apiUrl, ChatStudioModel.class, new HttpCallbacks.ResponseListener<ChatStudioModel>() {
            @Override
            public void onCache(ChatStudioModel response) {
                handleCache(response);
            }

            public void handleCache(ChatStudioModel response) {

            }

            @Override
            public void onResponse(ChatStudioModel response) {
                handleResponse(response);
            }

            public void handleResponse(ChatStudioModel response) {
                if (isViewAttached()) {
                    getView().requestChatOk(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestChatError(error);
                }
            }
        });
    }

    @Override
    public void setFavourite(String newsId, boolean isFavourite) {

        final String url;
        // isFavourite false selects "create" and true selects "destroy". For newsId "42" and
        // false, the URL ends in "/favourites/create/42".
        if (!isFavourite) {
            url = "create";
        } else {
            url = "destroy";
        }
        // Copied into a final local so the anonymous listener can pass the chosen action name to
        // requestFavouriteOk, letting the view tell which toggle succeeded.
        final String actionName = url;
        String apiUrl = ApiUrls.apiHost + "/favourites/" + url + "/" + newsId;
        // The toggle is sent as a GET like the reads; the error path passes only the VolleyError,
        // without the action name.
        request.httpGet(apiUrl, FavouriteEntity.class, new HttpCallbacks.ResponseListener<FavouriteEntity>() {
            @Override
            public void onCache(FavouriteEntity response) {
                handleCache(response);
            }

            public void handleCache(FavouriteEntity response) {
            }

            @Override
            public void onResponse(FavouriteEntity response) {
                handleResponse(response);
            }

            public void handleResponse(FavouriteEntity response) {
                if (isViewAttached()) {
                    getView().requestFavouriteOk(response, actionName);
                }
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestFavouriteError(error);
                }
            }
        });
    }

}
