/*
 * Loads one page of an article's comments, or of a comment's replies, from the URL it is given and
 * turns the response into the row list that the view's adapter shows. It also sends three smaller
 * requests keyed by a comment id. sendComment's handler keeps state between calls. comments holds
 * every row shown, hotComments holds the recommended or parent rows that head the list, and
 * prevCursor and nextCursor hold the paging cursors passed to the view through updateUrl. With
 * loadMode 0 a page's comments are appended at the end; any other mode rebuilds the heading rows
 * and puts them in front of the plain comments already held. Every callback checks isViewAttached
 * before touching the view.
 */
package com.quaderel.news.news.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentListEntity;
import com.quaderel.news.entity.CommentReturnEntity;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.model.ArticleCommentModel;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.CommentContract;
import com.quaderel.news.news.entity.HotCmtCoinsModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter {
    private BaseHttpModel httpHelper;
    /**
     * Overwritten on every successful response with the page's prev and next values, which may be
     * empty.
     */
    public String prevCursor;
    public String nextCursor;
    /**
     * Taken from the first response that carries an article and not replaced by later ones.
     */
    private ArticleCommentModel article;
    private String articleTitle;
    /**
     * Every row handed to adapterSetList, heading rows first; created once here and changed in
     * place, never reassigned.
     */
    private List<CommentEntity> comments;
    /**
     * Null until a response needs heading rows. In reply mode it holds the parent comment; in
     * comment mode it holds a count row followed by the recommended comments.
     */
    private List<CommentEntity> hotComments;
    /**
     * Created on the constructing thread's looper; used only to defer the scroll after the list is
     * set.
     */
    private Handler handler = new Handler();

    public CommentPresenter(String tag) {
        super(tag);
        httpHelper = new BaseHttpModel(tag);
        comments = new ArrayList<>();
    }

    @Override
    public void sendComment(String url, final String anchorId, final int loadMode, final boolean isRefresh, final boolean isFirst, final String type) {
        httpHelper.httpGet(url, CommentListEntity.class, new HttpCallbacks.ResponseListener<CommentListEntity>() {

            @Override
            public void onCache(CommentListEntity commentListEntity) {
                handleCache(commentListEntity);
            }

            @Override
            public void onResponse(CommentListEntity commentListEntity) {
                handleResponse(commentListEntity);
            }

            // Cached copies are ignored, so only a network response changes the list.
            public void handleCache(CommentListEntity commentListEntity) {

            }

            public void handleResponse(final CommentListEntity commentsModel) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissProgressDialog();
                getView().setRefreshing(false);
                getView().onRequestCommentOk();
                if (commentsModel != null) {
                    // A reply page must come with a parent that has an id; without one the view
                    // shows a toast and closes.
                    if ("commentReply".equals(type) && (commentsModel.parent == null || TextUtils.isEmpty(commentsModel.parent.getId()))) {
                        getView().showMessageToast(R.string.operate_after_refresh);
                        getView().doFinish();
                        return;
                    }

                    // The empty state is shown only when there are no comments, no
                    // recommendations, no parent id and no rows yet in the adapter.
                    if ((commentsModel.comments == null || commentsModel.comments.isEmpty()) && (commentsModel.recommends == null || commentsModel.recommends.isEmpty()) && getView().getAdapterCount() == 0 && (commentsModel.parent == null || TextUtils.isEmpty(commentsModel.parent.getId()))) {
                        getView().showNothingData(R.drawable.icon_goods_comment_nothing, R.string.empty_comments_article, 0);
                        return;
                    }

                    articleTitle = commentsModel.title;
                    if (commentsModel.article != null && article == null) {
                        article = commentsModel.article;
                    }
                    if (isRefresh) {
                        comments.clear();
                    }
                    prevCursor = commentsModel.prev;
                    nextCursor = commentsModel.next;
                    String username = "";
                    if (commentsModel.getParent() != null && commentsModel.getParent().getUser() != null && !TextUtils.isEmpty(commentsModel.getParent().getUser().getUsername())) {
                        username = commentsModel.getParent().getUser().getUsername();
                    }
                    getView().updateUrl(prevCursor, nextCursor, articleTitle, username);
                    // list position to scroll to after the update, -1 for none
                    int position = -1;
                    List<CommentEntity> targetComments;
                    // Any non-zero mode rebuilds the head of the list: hot rows, a separator, a
                    // total row, an optional cursor row, then this page's comments.
                    if (loadMode != 0) {
                        targetComments = new ArrayList<>();
                        if ("commentReply".equals(type)) {
                            // The parent is captured from the first reply page only; later pages
                            // reuse it even if their parent differs.
                            if (hotComments != null && !hotComments.isEmpty()) {
                                targetComments.addAll(hotComments);
                            } else {
                                hotComments = new ArrayList<>();
                                hotComments.add(commentsModel.getParent());
                                targetComments.addAll(hotComments);
                            }
                            if (loadMode == 3) {
                                position = hotComments.size();
                            }

                        } else {
                            // Each response with recommendations replaces the hot rows: a count
                            // row built with 1, then every recommended comment marked with comment
                            // type 2.
                            if (commentsModel.getRecommends() != null && commentsModel.getRecommends().size() > 0) {
                                if (hotComments != null) {
                                    hotComments.clear();
                                }
                                hotComments = new ArrayList<>();
                                hotComments.add(new CommentEntity(1, getView().getResourceString(R.string.wonderful_comments) + " " + commentsModel.getRecommends().size()));
                                for (CommentEntity item : commentsModel.getRecommends()) {
                                    item.setCommentType(2);
                                    hotComments.add(item);
                                }
                                targetComments.addAll(hotComments);
                            } else {
                                // Without recommendations, earlier hot rows are kept only for
                                // modes 3 and 5; any other mode leaves them out.
                                if ((loadMode == 3 || loadMode == 5) && hotComments != null && !hotComments.isEmpty()) {
                                    targetComments.addAll(hotComments);
                                    if (loadMode == 3) {
                                        // With a count row plus 3 recommendations, hotComments has
                                        // 4 entries and position becomes 5: hot rows sit at 0 to
                                        // 3, the separator at 4, and the total row at 5.
                                        position = hotComments.size() + 1;
                                    }
                                }
                            }
                        }
                        // The separator row built with 100 is added only after a non-empty hot
                        // section.
                        if (!targetComments.isEmpty()) {
                            targetComments.add(new CommentEntity(100, ""));
                        }

                        if ("comment".equals(type)) {
                            targetComments.add(new CommentEntity(3, getView().getResourceString(R.string.all_comments) + " " + commentsModel.getTotal()));
                        } else if ("commentReply".equals(type)) {
                            targetComments.add(new CommentEntity(3, getView().getResourceString(R.string.all_replise) + " " + commentsModel.getTotal()));

                        }

                        // A non-empty prev cursor adds a row built with 4 and turns
                        // pull-to-refresh off; an empty one turns it back on.
                        if (!TextUtils.isEmpty(prevCursor)) {
                            targetComments.add(new CommentEntity(4, ""));
                            getView().setRefreEnable(false);
                        } else {
                            getView().setRefreEnable(true);
                        }
                        if (commentsModel.getComments() != null) {
                            targetComments.addAll(commentsModel.getComments());
                        }

                        // Only this call's new rows are searched for the anchor, and the first
                        // match wins; with no match position stays -1.
                        if (!TextUtils.isEmpty(anchorId) && loadMode == 2) {
                            int size = targetComments.size();
                            for (int i = 0; i < size; i++) {
                                if (anchorId.equals(targetComments.get(i).getId())) {
                                    position = i;
                                    break;
                                }
                            }
                        } else if (loadMode == 4) {
                            // The size before insertion is the index of the first previously held
                            // plain comment once the new rows go in front, so the list lands on
                            // the first comment that was already there.
                            position = targetComments.size();
                        }

                        // drop the old header rows, keeping only plain comments
                        Iterator<CommentEntity> iterator = comments.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().type != 0) {
                                iterator.remove();
                            }
                        }
                        // Older plain comments stay after the new head, so this page's comments
                        // end up before those loaded earlier.
                        comments.addAll(0, targetComments);
                        getView().stopRefresh();
                    } else {
                        // Mode 0 appends this page's comments after everything held, and none of
                        // the heading rows are touched.
                        if (commentsModel.getComments() != null) {
                            comments.addAll(commentsModel.getComments());
                        }
                        getView().stopLoadMore();
                    }
                    // setPullLoadEnable gets 2 only when a next cursor exists and this page
                    // brought comments. Otherwise it gets 3, and with no next cursor the footer
                    // also says there are no more.
                    if (!TextUtils.isEmpty(nextCursor)) {
                        if (commentsModel.getComments() != null && !commentsModel.getComments().isEmpty()) {
                            getView().setPullLoadEnable(2);
                        } else {
                            getView().setPullLoadEnable(3);
                        }
                    } else {
                        getView().setPullLoadEnable(3);
                        getView().setFooterHint(R.string.no_more_comments);
                    }
                    getView().setPendTant(commentsModel.pendant);
                    CommentEntity suspesionEntity = null;
                    // Each row gets the most recent header row above it as its suspension entry;
                    // rows before any header get null. A new entity is built at each header.
                    for (CommentEntity item : comments) {
                        if(item == null){
                            continue;
                        }
                        if (item.type == 1) {
                            // The count leaves out the count row itself: with a count row and 3
                            // recommendations, size 4 gives 3.
                            suspesionEntity = new CommentEntity(1, getView().getResource().getString(R.string.wonderful_comments) + " " + (hotComments.size() - 1));
                        }
                        if (item.type == 3) {
                            suspesionEntity = new CommentEntity(3, getView().getResource().getString(R.string.all_comments) + " " + commentsModel.getTotal());
                        }
                        item.setSuspension(suspesionEntity);
                    }
                    // If the total row is the only thing left, there is nothing to list, so the
                    // empty state is shown instead.
                    if (comments != null && comments.size() == 1 && comments.get(0) != null && comments.get(0).type == 3) {
                        getView().showNothingData(R.drawable.icon_goods_comment_nothing, R.string.empty_comments_article, 0);
                        return;
                    }
                    getView().adapterSetList(comments);
                    if (position != -1) {
                        final int pos = position;
                        // Posting runs the scroll after the current message finishes, once the
                        // list has been given its new rows. The adapter's header views are added
                        // to the row index.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ("comment".equals(type)) {
                                    // Comment pages keep 50dp, converted to pixels, above the
                                    // target row; reply pages put it at the very top.
                                    getView().setSelectionFromTop(pos + getView().getHeaderViewsCount(), CommonUtils.dip2px(BaseApplication.getInstance(), 50.0F));
                                } else if ("commentReply".equals(type)) {
                                    getView().setSelectionFromTop(pos + getView().getHeaderViewsCount(), 0);
                                }
                            }
                        });
                    } else {
                        getView().showEmptyView(false);
                    }
                } else {
                    getView().onEmpty(R.string.no_comment);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().onRequestCommentError();
                getView().dismissProgressDialog();
                getView().setRefreshing(false);
                // The error is handled only while the list has no rows, and only when
                // volleyError.a.a is 404. In that case the screen closes with the server's message
                // or a generic failure toast.
                if (getView().getAdapterCount() == 0) {
                    if (volleyError.a != null) {
                        if (volleyError.a.a == 404) {
                            getView().doFinish();
                            try {
                                ErrorEntity errorEntity = CommonUtils.getErrorEntity(volleyError);
                                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                    getView().showMessageToast(errorEntity.getMessage());
                                } else {
                                    getView().showMessageToast(R.string.request_fail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // The no-network view and its retry listener are shown whenever
                // CommonUtils.getNetworkType returns 2, whether or not rows are already shown.
                if (CommonUtils.getNetworkType(BaseApplication.getInstance()) == 2) {
                    getView().showNothingData(R.drawable.no_network, R.string.network_disable, R.string.refresh_retry);
                    getView().setOnRefreshClickListener();
                }
            }
        });
    }

    @Override
    public void likeComment(String id) {
        // Requests the down action for one comment id and reads the answer as a
        // CommentReturnEntity.
        String url = ApiUrls.apiHost + "/comments/down/" + id;
        httpHelper.httpGet(url, CommentReturnEntity.class, new HttpCallbacks.ResponseListener<CommentReturnEntity>() {
            @Override
            public void onCache(CommentReturnEntity commentReturnEntity) {
                handleCache(commentReturnEntity);
            }

            @Override
            public void onResponse(CommentReturnEntity commentReturnEntity) {
                handleResponse(commentReturnEntity);
            }

            public void handleCache(CommentReturnEntity commentReturnEntity) {

            }

            public void handleResponse(CommentReturnEntity commentReturnEntity) {
                if (!isViewAttached() || commentReturnEntity == null) {
                    return;
                }
                // On errCode 200 only the first held row whose id matches the answer's id is
                // updated, with its down count set and has_down marked true. The list is re-set
                // even when nothing matched.
                if (commentReturnEntity.getErrCode() == 200) {
                    for (int i = 0; i < comments.size(); i++) {
                        CommentEntity entity = comments.get(i);
                        if (entity.getId() != null && entity.getId().equals(commentReturnEntity.getId())) {
                            entity.setDown(commentReturnEntity.getDown());
                            entity.setHas_down(true);
                            break;
                        }
                    }
                    getView().adapterSetList(comments);
                    CommonUtils.log(commentReturnEntity.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isViewAttached()) {
                    return;
                }
                ErrorEntity errorEntity = CommonUtils.getErrorEntity(volleyError);
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    getView().showMessageToast(errorEntity.getMessage());
                } else {
                    getView().showMessageToast(R.string.request_fail);
                }
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void loadComments(String id, final int type) {
        // type 2 requests "/comments/<id>"; any other type requests "/comments/report/<id>". The
        // answer and the type both go to the view unchanged.
        String url = ApiUrls.apiHost + "/comments/" + (type == 2 ? "" : "report/") + id;
        httpHelper.httpGet(url, CommentReturnEntity.class, new HttpCallbacks.ResponseListener<CommentReturnEntity>() {
            @Override
            public void onCache(CommentReturnEntity commentReturnEntity) {
                handleCache(commentReturnEntity);
            }

            @Override
            public void onResponse(CommentReturnEntity commentReturnEntity) {
                handleResponse(commentReturnEntity);
            }

            public void handleCache(CommentReturnEntity commentReturnEntity) {

            }

            public void handleResponse(CommentReturnEntity response) {
                if (isViewAttached()) {
                    getView().onResponseUpOK(response, type);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isViewAttached()) {
                    getView().onResponseUpError(volleyError);
                }
            }
        });
    }

    @Override
    public List<CommentEntity> getComments() {
        return comments;
    }

    @Override
    public List<CommentEntity> getPendingComments() {
        return hotComments;
    }

    @Override
    public void deleteComment(String commentId) {
        // Sends the comment id and the device's GMT offset label as query parameters; the
        // listeners below do nothing with the answer or an error.
        String url = ApiUrls.apiHost + "/score/app/task/isGetHotCmtCoins?";
        Map<String, String> deleteParams = new HashMap<>();
        deleteParams.put("comment_id", commentId);
        deleteParams.put("timezone", DateFormatUtil.getGmtOffsetLabel());
        httpHelper.httpGet(url, HotCmtCoinsModel.class, deleteParams, new HttpCallbacks.ResponseListener<HotCmtCoinsModel>() {
            @Override
            public void onCache(HotCmtCoinsModel hotCmtCoinsModel) {
                handleCache(hotCmtCoinsModel);
            }

            @Override
            public void onResponse(HotCmtCoinsModel hotCmtCoinsModel) {
                handleResponse(hotCmtCoinsModel);
            }

            public void handleResponse(HotCmtCoinsModel response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

            @Override
            public void onNotModify() {

            }

            public void handleCache(HotCmtCoinsModel response) {

            }
        });
    }
}
