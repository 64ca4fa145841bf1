/*
 * Loads favourites from /favourites/ endpoints through a UserHttpClient. requestFavourite fetches
 * one page of the list. requestFavouriteList fetches a sub-resource of one favourite and returns
 * the caller's list position with the result, so the view can update that row. Responses and
 * errors reach the view only while it is attached. Cache hits go to empty handlers and are
 * dropped.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.FavouritesListEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.FavouriteContract;
import com.android.volley2.error.VolleyError;

public class FavouritePresenter extends BasePresenter<FavouriteContract.View2> implements FavouriteContract.Presenter {
    /**
     * UserHttpClient adds nothing to BaseHttpModel beyond passing the tag.
     */
    private UserHttpClient httpHelper;

    public FavouritePresenter(String tag) {
        super(tag);
        httpHelper = new UserHttpClient(tag);
    }

    @Override
    public void requestFavouriteList(String url_sulfix, String id, final int position) {
        // The suffix parameter is reused to hold the full URL. For example, id "42" and suffix
        // "items" give host + "/favourites/42/items". Both values are concatenated as given, with
        // no encoding.
        url_sulfix = ApiUrls.host + "/favourites/" + id + "/" + url_sulfix;
        httpHelper.httpGet(url_sulfix, FavouriteEntity.class, new HttpCallbacks.ResponseListener<FavouriteEntity>() {
            @Override
            public void onCache(FavouriteEntity favouriteEntity) {
                cacheFavourite(favouriteEntity);
            }

            @Override
            public void onResponse(FavouriteEntity favouriteEntity) {
                // position is captured from the call and returned to the view unchanged, so a
                // result updates the row that asked for it.
                handleFavourite(favouriteEntity, position);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorFavourite(error);
                }
            }
        });
    }

    void cacheFavourite(FavouriteEntity favouriteEntity) {

    }

    void handleFavourite(FavouriteEntity data, int position) {
        if (isViewAttached()) {
            getView().onResponseFavourite(data, position);
        }
    }

    @Override
    public void requestFavourite(String url, int currentPage) {
        // For example, url "list" and page 2 give host + "/favourites/list?page=2". The page
        // number is always added as the first query parameter.
        url = ApiUrls.host + "/favourites/" + url + "?page=" + currentPage;
        httpHelper.httpGet(url, FavouritesListEntity.class, new HttpCallbacks.ResponseListener<FavouritesListEntity>() {
            @Override
            public void onCache(FavouritesListEntity favouritesListEntity) {
                cacheFavouriteList(favouritesListEntity);
            }

            @Override
            public void onResponse(FavouritesListEntity favouritesListEntity) {
                handleFavouriteList(favouritesListEntity);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorFavouriteList(error);
                }
            }
        });
    }

    void cacheFavouriteList(FavouritesListEntity favouritesListEntity) {
    }

    void handleFavouriteList(FavouritesListEntity favouritesListEntity) {
        if (isViewAttached()) {
            // The entity is passed as received, with no null or empty check here.
            getView().onResponseFavouriteList(favouritesListEntity);
        }
    }
}
