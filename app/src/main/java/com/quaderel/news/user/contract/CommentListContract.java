/*
 * Contract for a comment list: loadCommentList takes a uid and an int command code, and
 * setListView receives the comments with a uid and a title string.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface CommentListContract {
    public interface View2 extends MvpView {
        void setListView(List<CommentEntity> list, String uid,String bTitle);
    }

    public interface Presenter extends MvpPresenter<View2> {

        void loadCommentList(String uid, int cmdCode);
    }
}
