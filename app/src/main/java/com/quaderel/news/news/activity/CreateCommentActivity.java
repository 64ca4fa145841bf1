/*
 * Comment composer built on AbsCreateActivity. It supplies the views, readiness check, form
 * fields, picture paths and endpoint that the shared create flow and CommentPresenter use. The
 * link gives the article id, and optionally a review id and name when the comment replies to
 * someone. Success and error results from the presenter are handed back to the base class through
 * onUploadResponse and onUploadError.
 */
package com.quaderel.news.news.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.ui.base.create.article.activity.AbsCreateActivity;
import com.quaderel.news.ui.base.create.article.presenter.CommentPresenter;
import com.quaderel.news.ui.base.create.article.upload.ArticleContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.EnterControlView;
import com.quaderel.news.view.PictureHorizontalView;
import com.alnodor.news.core.scheme.CreateCommentScheme;
import com.android.volley2.NetworkResponse;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment composer (af://create_comment/<newsId>): a text with pictures, emojis from the expression
 * tools and "@name" mentions from the friend chooser, sent as one multipart post
 * to the article's create_comment; a reply quotes review_id. The created comment goes back to the
 * caller as CREATE_RESPONSE.
 */
public class CreateCommentActivity extends AbsCreateActivity<ArticleContract.ArticleCreateView, CommentPresenter> implements ArticleContract.ArticleCreateView {
    private CreateCommentScheme mSchemer;
    private EditText mEditText;
    private PictureHorizontalView mPictureView;
    private EnterControlView mEnterToolsView;

    @Override
    public CommentPresenter createMvpPresenter() {
        return new CommentPresenter(this, this, getRequestTag());
    }

    @Override
    public void setupView() {
        // The link may fail to parse. setupView still builds the screen, and isCreateReady then
        // stays false because mSchemer is null.
        mSchemer = (CreateCommentScheme) new CreateCommentScheme.Builder().build().parseIntent(getIntent());
        setContentView(R.layout.news_activity_create_comment);
        mEditText = (EditText) findViewById(R.id.news_comment_edit);
        mPictureView = (PictureHorizontalView) findViewById(R.id.news_comment_pictures);
        mEnterToolsView = (EnterControlView) findViewById(R.id.news_comment_tools);
        // When replying, the hint shows the reply label followed by "@" and the name of the person
        // being answered.
        if (mSchemer != null && !TextUtils.isEmpty(mSchemer.reviewName)) {
            mEditText.setHint(getString(R.string.reply) + " @" + mSchemer.reviewName);
        }
        findViewById(R.id.news_comment_add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPickActivity();
            }
        });
        findViewById(R.id.news_comment_at).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAtActivity();
            }
        });
    }

    @Override
    public CommentPresenter getPresenter() {
        return getMvpPresenter();
    }

    @Override
    public boolean isCreateReady() {
        // Sending needs an article id, plus trimmed text or at least one picture. For example, "
        // " with no picture is not ready, while an empty text with one picture is.
        return mSchemer != null && !TextUtils.isEmpty(mSchemer.newsId)
                && (!TextUtils.isEmpty(mEditText.getText().toString().trim()) || mPictureView.getDataSize() > 0);
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return mEditText;
    }

    @Override
    public void clearViewsContent() {
        mEditText.setText("");
        mPictureView.clearData();
    }

    @Override
    public EditText getEnterEditTextView() {
        return mEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPictureView;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The content is sent trimmed, matching the check in isCreateReady.
        params.put("content", mEditText.getText().toString().trim());
        // quote_id is added only for a reply. A top-level comment sends content alone.
        if (!TextUtils.isEmpty(mSchemer.reviewId)) {
            params.put("quote_id", mSchemer.reviewId);
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        // Entries that are null or have no path are left out, so the list can be shorter than the
        // picture count, or empty.
        List<String> paths = new ArrayList<>();
        if (mPictureView.getData() != null) {
            for (ThumbModel thumb : mPictureView.getData()) {
                if (thumb != null && !TextUtils.isEmpty(thumb.path)) {
                    paths.add(thumb.path);
                }
            }
        }
        return paths;
    }

    @Override
    public String getUrl() {
        // The article id is the last path segment of the endpoint.
        return ApiUrls.API_HOST + "/articles/create_comment/" + mSchemer.newsId;
    }

    @Override
    public void onResponseCreateCommentOk(String body, List<AttachmentEntity> attachments) {
        // Only the body goes to the base class. The attachments argument is not used here.
        onUploadResponse(body);
    }

    @Override
    public void onResponseCreateCommentError(VolleyError error) {
        onUploadError(CommonUtils.getErrorEntity(error));
    }

    @Override
    public void onResponseOk(NetworkResponse response) {
    }

    @Override
    public void onResponseError(VolleyError error) {
        // Both error callbacks turn the Volley error into an ErrorEntity and share one error path
        // in the base class.
        onUploadError(CommonUtils.getErrorEntity(error));
    }
}
