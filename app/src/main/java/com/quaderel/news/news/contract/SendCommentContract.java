/*
 * Covers requesting, marking up and sending comments. The presenter requests comments by url and
 * direction, requests a comment list by id and next url with an isFromSubList flag, marks a
 * comment up, and sends content with an author id and a CommentEntity. The view gets ok and error
 * callbacks, some of which carry back an id, a direction or type, or the isFromSubList flag.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentListEntity;
import com.quaderel.news.model.ExternalInfoModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface SendCommentContract {
    interface SendCommentView extends MvpView {
        void requestError(VolleyError error);

        void requestOk(ExternalInfoModel model);

        void requestCommentsOk(CommentListEntity commentListEntity, String id, int direction, boolean isFromSubList);

        void requestCommentsError(VolleyError error, int type);

        void requestCommentUpOk(String id, int type);

        void requestSendCommentOk(String id);

        void requestSendCommentError(VolleyError volleyError);

        void requestCommentUpError(VolleyError volleyError);
    }

    interface SendCommentPresenter extends MvpPresenter<SendCommentView> {
        void requestComments(String url, int direction);

        void requestCommentList(String id, String nextUrl, int direction, boolean isFromSubList);

        void requestCommentUp(String url, String commentId);

        void sendComment(String authorId, String nextUrl, String content, CommentEntity commentEntity);
    }
}
