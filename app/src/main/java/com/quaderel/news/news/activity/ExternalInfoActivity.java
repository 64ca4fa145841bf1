/*
 * Screen for a wall post and its comments. requestOk puts the post in the head slot and loads the
 * first page of comments. Each page response is appended, and a sort change (direction 5) first
 * trims the list back to the head slot. mComments has a fixed layout: index 0 is the post row,
 * index 1 is the "all comments" title with the total, and comments follow from index 2. The input
 * sends a new comment, or a reply when mQuote is set, and likes update matching rows in place.
 */
package com.quaderel.news.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentListEntity;
import com.quaderel.news.entity.CommentReturnEntity;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.ExternalInfoModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.news.contract.SendCommentContract;
import com.quaderel.news.news.presenter.WallCommentPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.TitleView;
import com.quaderel.news.view.XListViewFooter;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.scheme.ExternalScheme;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall post (af://external/<type>/<id>): the post as the list's head row, its comments below,
 * newest first or oldest first, and a field to comment on it or to reply to a comment.
 */
public class ExternalInfoActivity extends LeftRightActivity<SendCommentContract.SendCommentView, SendCommentContract.SendCommentPresenter> implements SendCommentContract.SendCommentView {
    /** Sort of the comments: 0 newest first, 1 oldest first. */
    int mType;
    /**
     * Only dismissed here, when a comments request succeeds or fails. It is null-checked because
     * it may never have been shown.
     */
    ProgressDialog progressDialog;
    /** Address of the next page of comments; empty after the last one. */
    String prev;
    private ExternalScheme mSchemer;
    /**
     * Shared with the adapter. Index 0 is the post placeholder and index 1 is the title row once
     * comments load.
     */
    private final List<CommentEntity> mComments = new ArrayList<>();
    private ExternalInfoActivityAdapter mAdapter;
    private EditText mInput;
    /**
     * The comment being answered. It is set by a row's reply tap and cleared after a successful
     * send.
     */
    private CommentEntity mQuote;

    @Override
    public SendCommentContract.SendCommentPresenter createMvpPresenter() {
        return new WallCommentPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_external);
        mSchemer = (ExternalScheme) new ExternalScheme.Builder().build().parseIntent(getIntent());
        if (mSchemer == null) {
            finish();
            return;
        }
        TitleView titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setLeftButton(getString(R.string.news_back));
        titleView.setTitle(mSchemer.title);
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        mInput = (EditText) findViewById(R.id.news_external_input);
        findViewById(R.id.news_external_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Blank or whitespace-only input sends nothing. mQuote decides whether the
                    // send is a reply.
                    getMvpPresenter().sendComment(content, mSchemer.type, mSchemer.feedId, mQuote);
                }
            }
        });
        mAdapter = new ExternalInfoActivityAdapter(this, this, mComments, mSchemer.type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows store their adapter position as an Integer tag, which selects the quoted
                // comment.
                mQuote = mAdapter.getComment((Integer) v.getTag());
                mInput.setHint(getString(R.string.reply) + " @" + mQuote.getUser().getUsername());
                mInput.requestFocus();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped comment's id is passed to the presenter together with direction 2.
                getMvpPresenter().requestComments(mAdapter.getComment((Integer) v.getTag()).getId(), 2);
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the list footer triggers load-more. Other views passed to this
                // listener are ignored.
                if (v instanceof XListViewFooter) {
                    mAdapter.onLoadMore();
                }
            }
        });
        mAdapter.setShowAll(mSchemer.autoPlayVideo);
        MyRecyclerView listView = (MyRecyclerView) findViewById(R.id.news_external_list);
        listView.setLayoutManager(new BaseLinearLayoutManager(this));
        listView.setAdapter(mAdapter);
        getMvpPresenter().requestCommentUp(mSchemer.type, mSchemer.feedId);
    }

    String getNormalPrev() {
        // Example: with mType 0, feed type "t" and feed id "42", this gives apiHost +
        // "/v2/wall/t/42/comments?sort=down". mType 1 gives sort=up.
        return ApiUrls.apiHost + "/v2/wall/" + mSchemer.type + "/" + mSchemer.feedId + "/comments?sort=" + (mType == 0 ? "down" : "up");
    }

    /**
     * direction 5 reloads from the first page (a new sort), 4 appends the next page.
     */
    void requestComments(String url, int direction, boolean refresh) {
        // An empty url ends paging. After the last page prev is "", so a further load-more asks
        // for nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getMvpPresenter().requestCommentList(url, mSchemer.feedId, direction, refresh);
    }

    @Override
    public void requestOk(ExternalInfoModel model) {
        mAdapter.setInfoModel(model);
        mComments.clear();
        // The list is reset to the single head slot that the adapter draws from the info model,
        // before comments arrive.
        mComments.add(new CommentEntity(5, ""));
        mAdapter.notifyDataSetChanged();
        requestComments(getNormalPrev(), 5, true);
    }

    @Override
    public void requestError(VolleyError error) {
        ErrorEntity errorEntity = CommonUtils.getErrorEntity(error);
        // If the post fails to load, the server's message is shown when there is one, and the
        // screen closes.
        showMessageToast(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : getString(R.string.request_fail));
        finish();
    }

    @Override
    public void requestCommentsOk(CommentListEntity entity, String id, int direction, boolean isFromSubList) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        // A first page trims the list back to the head slot and adds a fresh title row. For
        // example, 12 entries become 1, then 2 with the title, and the new comments follow.
        if (direction == 5) {
            while (mComments.size() > 1) {
                mComments.remove(mComments.size() - 1);
            }
            mComments.add(new CommentEntity(3, getString(R.string.all_comments) + " " + entity.total));
        }
        if (entity.comments != null) {
            mComments.addAll(entity.comments);
        }
        // A null next becomes "". The footer then goes to state 3, and otherwise to 0.
        prev = entity.next == null ? "" : entity.next;
        mAdapter.setFooterState(TextUtils.isEmpty(prev) ? 3 : 0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestCommentsError(VolleyError error, int type) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void requestCommentUpOk(String result, int type) {
        CommentReturnEntity entity = JSON.parseObject(result, CommentReturnEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.error != null) {
            showMessageToast(entity.error.getMessage());
            return;
        }
        // Every row whose id matches gets the new like count and is marked as liked.
        for (CommentEntity comment : mComments) {
            if (entity.getId() != null && entity.getId().equals(comment.getId())) {
                comment.setUp(entity.getUp());
                comment.setHas_up(true);
            }
        }
        mAdapter.notifyDataSetChanged();
        showMessageToast(R.string.Liked);
    }

    @Override
    public void requestCommentUpError(VolleyError volleyError) {
        showMessageToast(R.string.request_fail);
    }

    /**
     * The new comment goes right under the comments title, where the newest stand.
     */
    @Override
    public void requestSendCommentOk(String result) {
        CommentEntity comment = JSON.parseObject(result, CommentEntity.class);
        // The new comment goes in at index 2, just under the title. If the title row is not there
        // yet (size 1), the comment is not inserted. The input is still cleared below.
        if (comment != null && mComments.size() > 1) {
            mComments.add(2, comment);
            mAdapter.notifyDataSetChanged();
        }
        mInput.setText("");
        mInput.setHint(R.string.news_write_comment);
        mQuote = null;
        showMessageToast(R.string.comment_success);
    }

    @Override
    public void requestSendCommentError(VolleyError volleyError) {
        ErrorEntity errorEntity = CommonUtils.getErrorEntity(volleyError);
        // Without a server message, a generic publish failure text is shown. The input keeps its
        // text so the user can retry.
        showMessageToast(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : getString(R.string.publish_comment_failure));
    }
}
