/*
 * Contract for favourites with two requests, a single favourite operation and a list fetch. Each
 * reports back through its own success and error callback on the view.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.FavouritesListEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface FavouriteContract {
    interface View2 extends MvpView {
        /**
         * Result of a favourite request, delivered with an int command code beside the entity.
         */
        void onResponseFavourite(FavouriteEntity obj, int cmd);

        void onErrorFavourite(VolleyError error);

        void onResponseFavouriteList(FavouritesListEntity entity);

        void onErrorFavouriteList(VolleyError error);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes a type string and an int operate value; the list request also takes an id and a
         * command code.
         */
        void requestFavourite(String type, int operate);

        /**
         * @description:收藏列表请求
         */
        void requestFavouriteList(String type, String id, int cmdCode);


    }
}
