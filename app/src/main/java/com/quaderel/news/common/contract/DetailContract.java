/*
 * Defines the callbacks between a detail screen's presenter and view. The presenter loads news by
 * url, loads chat data by url, or sets a favourite on or off for a feed id. The view gets one Ok
 * or Error callback for each kind of request, and each Error callback carries a Volley error.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.model.ChatStudioModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface DetailContract {
    interface View2 extends MvpView {
        void requestNewsOk(NewsDescModel data);

        void requestNewsError(VolleyError e);

        void requestFavouriteError(VolleyError e);

        /**
         * The feed id is passed back alongside the result, matching the id given to setFavourite.
         */
        void requestFavouriteOk(FavouriteEntity data, String feedId);

        void requestChatOk(ChatStudioModel chatStudioModel);

        void requestChatError(VolleyError e);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadNews(String url);

        void setFavourite(String feedId, boolean isFav);

        void loadChat(String url);
    }
}
