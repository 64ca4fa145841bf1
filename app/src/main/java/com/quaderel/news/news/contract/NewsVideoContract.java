/*
 * Covers a video news screen. The presenter loads a video body and a video list, favourites a
 * video by news id, and shares an entry from an Activity and WebView. The view receives body
 * results as cache, ok, not-modified or error, a NewsVideoEntity or its error, a favourite result
 * with its news id or an error, and a share progress toggle.
 */
package com.quaderel.news.news.contract;

import android.app.Activity;
import android.webkit.WebView;

import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface NewsVideoContract {
    interface NewsVideoView extends MvpView {
        void showShareProgress(boolean show);

        void bodyError(VolleyError error);

        void bodyOk(String result);

        void bodyNotModify();

        void bodyCache(String result);

        void newsVideoError(VolleyError error);

        void newsVideoOk(NewsVideoEntity newsVideoEntity);

        void favouriteOk(FavouriteEntity result, String newsId);

        void favouriteError(VolleyError error);
    }

    interface NewsVideoPresenter extends MvpPresenter<NewsVideoView> {
        void loadVideoBody(String url);

        void loadVideoList(String url, boolean isRefresh);

        void favouriteVideo(final String newsId);

        void shareNewsVideo(final Activity activity, final WebView webview, final NewsVideoEntity entity, final AFH5ShareModel afShareModel, final String shareSource);
    }
}
