/*
 * Couples a news list with a match list. Each news callback for cache, response, error and
 * not-modified carries a direction, while the four match callbacks carry none. The presenter loads
 * news by tag, by url with a refresh flag, page and direction, or by page and direction alone; it
 * can also refresh the list and load matches separately.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface NewsListMatchContract {
    interface NewsListMatchView extends MvpView {
        void onCacheNews(NewsListGsonModel result, int direction);

        void onResponseNews(NewsListGsonModel result, int direction);

        void onErrorResponse(VolleyError error, int direction);

        void onNotModifyNews(int direction);

        void onResponseMatchOk(List<MatchEntity> matches);

        void onResponseMatchCache(List<MatchEntity> matches);

        void onResponseMatchError(VolleyError error);

        void onResponseMatchNotModi();
    }

    interface NewsListMatchPresenter extends MvpPresenter<NewsListMatchView> {
        void loadNewsByTag(String url);

        void loadNewsList(String url, boolean isDownRefresh, int currentPage, int direction);

        void refreshNewsList(boolean isRefresh);

        void loadMatches();

        void loadNewsPage(int currentPage, int direction);
    }
}
