/*
 * Defines the contract between a comment screen and its presenter. The presenter loads, likes,
 * sends and deletes comments and exposes the loaded and pending lists. The view gives the
 * presenter control of the list, refresh, load-more, footer, empty-state and progress dialog, and
 * reports its adapter and header counts.
 */
package com.quaderel.news.news.contract;

import android.content.res.Resources;

import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentReturnEntity;
import com.quaderel.news.entity.PendantEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface CommentContract {
    interface CommentView extends MvpView {
        void showNothingData(int position, int firstVisibleItem, int lastVisibleItem);

        void setPullLoadEnable(int code);

        void setFooterHint(int code);

        void showEmptyView(boolean show);

        void stopRefresh();

        void stopLoadMore();

        void dismissProgressDialog();

        void onResponseUpOK(CommentReturnEntity retrunEntity, int direction);

        void onResponseUpError(VolleyError error);

        void setPendTant(PendantEntity mPendantEntity);

        void adapterSetList(List<CommentEntity> tempList);

        void setSelectionFromTop(final int selection, final int firstVisibleItem);

        void onEmpty(int firstTime);

        void onRequestCommentOk();

        void onRequestCommentError();

        void doFinish();

        int getAdapterCount();

        void setOnRefreshClickListener();

        void updateUrl(String url, String prev, String next, String prevDirection);

        /**
         * getResourceString and getResource let the presenter read strings and Resources through
         * the view.
         */
        String getResourceString(int resourceId);

        Resources getResource();

        void setRefreshing(boolean isRefreshing);

        void setRefreEnable(boolean enable);

        int getHeaderViewsCount();

    }

    /**
     * All operations except the two list getters return void, so their outcome has to be reported
     * some other way, such as through the CommentView methods.
     */
    interface CommentPresenter extends MvpPresenter<CommentView> {
        void loadComments(String url, int direction);

        void likeComment(String id);

        List<CommentEntity> getComments();

        void sendComment(String newsId, String content, int direction, boolean isVerify, boolean isShop, String replyId);

        List<CommentEntity> getPendingComments();

        void deleteComment(String sendComment);
    }
}
