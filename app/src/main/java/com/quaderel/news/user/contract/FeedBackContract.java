/*
 * Contract for the feedback screen: the presenter loads pages, filters by type and id, submits
 * text with or without contact details and drives refresh. The view exposes progress, dialog,
 * refresh-layout and empty-state controls.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.entity.FeedBackListEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface FeedBackContract {
    interface View2 extends MvpView {
        void showProgress();
        /**
         * Two notifyListView overloads: one takes a single entity and an int, the other a whole
         * list and a flag telling whether it replaces the list on refresh.
         */
        void notifyListView(FeedBackListEntity obj, int r);
        void notifyListView(List<FeedBackListEntity> list,boolean isRefresh);
        void dismissProgress();
        void dismissDialog();
        void setRefreshLayout(boolean enable);

        void showEmptyView(boolean show);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadFeedBackList(int page);
        void loadFeedBackListByType(int type,String id);
        void submitFeedBack(String txt);
        void submitFeedBackWithContact(String txt, String contact);

        void requestRefresh(boolean isNew);
    }
}
