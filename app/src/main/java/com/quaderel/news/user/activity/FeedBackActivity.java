/*
 * Runs a feedback conversation. The newest page fills the list, pulling down prepends older pages,
 * and a text or a picked picture is sent through the presenter. While the screen is resumed, a
 * Handler reposts mPoll every ten seconds; each poll asks for messages after mLastId, the id of
 * the last message sent, and does nothing until one is sent. The two notifyListView overloads use
 * mLoadingLatest and mPolledCount to tell the first load, polled answers and older pages apart.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.R;
import com.quaderel.news.entity.FeedBackListEntity;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.adapter.FeedBackAdapter;
import com.quaderel.news.user.contract.FeedBackContract;
import com.quaderel.news.user.presenter.FeedbackPresenter;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback as a chat with the editors (af://feedback): the latest messages, older ones on pull
 * down, a text or a picture to send, and while the screen is open a poll for answers newer than
 * the last message sent.
 */
public class FeedBackActivity extends LeftRightActivity<FeedBackContract.View2, FeedBackContract.Presenter>
        implements FeedBackContract.View2, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    static final int REQUEST_PICTURE = 1;
    static final long POLL_MILLIS = 10000;

    RecyclerView mRecyclerView;
    FeedBackAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private EditText mInput;
    private EmptyView mEmptyView;
    private ProgressDialog mProgressDialog;
    private final Handler mHandler = new Handler();
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    /**
     * True only until the first page of newest messages arrives, so that answer replaces the list
     * instead of being taken as a poll answer.
     */
    private boolean mLoadingLatest;
    /**
     * Id of the last message sent, 0 until one is sent; polling starts from it.
     */
    private int mLastId;
    /**
     * How many rows of the current poll answer are already shown. It is reset when a new message
     * is sent.
     */
    private int mPolledCount;

    @Override
    public FeedBackContract.Presenter createMvpPresenter() {
        return new FeedbackPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_feedback);
        TitleBars.setup(this, R.string.user_feedback);
        mRecyclerView = (RecyclerView) findViewById(R.id.user_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedBackAdapter(new ArrayList<FeedBackListEntity>(), this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mInput = (EditText) findViewById(R.id.user_input);
        findViewById(R.id.user_send).setOnClickListener(this);
        findViewById(R.id.user_picture).setOnClickListener(this);
        mLoadingLatest = true;
        getMvpPresenter().requestRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll runs one interval after the screen is shown, and onPause removes it so no
        // poll runs in the background.
        mHandler.postDelayed(mPoll, POLL_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mPoll);
    }

    void poll() {
        if (mLastId > 0) {
            getMvpPresenter().loadFeedBackList(mLastId);
        }
        // Reschedules every time, even when no request was made, so the loop runs until onPause.
        mHandler.postDelayed(mPoll, POLL_MILLIS);
    }

    /** Pull down: the page before the oldest one shown. */
    @Override
    public void onRefresh() {
        getMvpPresenter().requestRefresh(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_send) {
            String text = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showMessageToast(R.string.user_feedback_empty);
                return;
            }
            // Type 1 marks a text message, and notifyListView clears the input only for that type.
            getMvpPresenter().loadFeedBackListByType(1, text);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
            // If no app can pick images, the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        if (!TextUtils.isEmpty(path)) {
            getMvpPresenter().submitFeedBack(path);
        }
    }

    String pathOf(Uri uri) {
        // File URIs carry the path directly. Other URIs are looked up in the media store's DATA
        // column, and a missing cursor or row gives null, which skips the upload.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    /** A message just sent: shown at the end; its id is where polling for answers starts. */
    @Override
    public void notifyListView(FeedBackListEntity obj, int r) {
        dismissProgress();
        if (obj.getType() == 1) {
            mInput.setText("");
        }
        // Only a positive id restarts polling. The count resets because answers are now counted
        // from the new id.
        if (r > 0) {
            mLastId = r;
            mPolledCount = 0;
        }
        mEmptyView.show(false);
        mAdapter.addEntity(obj);
        mRecyclerView.post(new FeedBackScrollToEnd(this));
    }

    /** The latest page replaces the list, polled answers are added at its end and older pages before it. */
    @Override
    public void notifyListView(List<FeedBackListEntity> list, boolean isRefresh) {
        mEmptyView.show(false);
        if (isRefresh && !mLoadingLatest) {
            // Each poll returns every answer after mLastId, so rows already added are skipped.
            // With mPolledCount 2 and a list of 3, only index 2 is added and the count becomes 3.
            for (int i = mPolledCount; i < list.size(); i++) {
                mAdapter.addEntity(list.get(i));
            }
            // max keeps the count from falling if a later poll returns fewer rows.
            mPolledCount = Math.max(mPolledCount, list.size());
        } else {
            mAdapter.loadEntities(list, isRefresh);
        }
        if (isRefresh) {
            mLoadingLatest = false;
            mRecyclerView.post(new FeedBackScrollToEnd(this));
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        dismissProgress();
    }

    @Override
    public void setRefreshLayout(boolean enable) {
        mRefreshLayout.setRefreshing(enable);
    }

    @Override
    public void showEmptyView(boolean show) {
        // An empty first load also ends the first-page phase, so later refreshes are handled as
        // poll answers.
        mLoadingLatest = false;
        mEmptyView.show(show);
    }
}
