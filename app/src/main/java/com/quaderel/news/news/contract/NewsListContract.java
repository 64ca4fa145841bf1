/*
 * A presenter requests a news column by url, optionally as a refresh, and drives the view's list,
 * header item, column title, background bitmap, and its loading, load-more, refresh and empty
 * states.
 */
package com.quaderel.news.news.contract;

import android.graphics.Bitmap;

import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface NewsListContract {
    interface NewsListView extends MvpView {
        void setInfoBackground(Bitmap backbmp);

        void setColumnTitle(String title);

        void setIsLoading(boolean isLoading);

        void onEmpty();

        void setHeadViewData(NewsEntity headNews);

        /**
         * Lets the presenter read how many items the view's adapter already holds.
         */
        int getAdapterCount();

        void setList(List<NewsEntity> list);

        void setLoadMoreState(int state);

        void setLoadMoreEnable(boolean enable);

        void setRefreshing(boolean state);

        void showEmptyView(boolean show);
    }

    interface NewsListPresenter extends MvpPresenter<NewsListView> {
        void requestNews(String columnUrl);

        void requestNewsWithRefresh(String columnUrl, boolean isRefresh);
    }
}
