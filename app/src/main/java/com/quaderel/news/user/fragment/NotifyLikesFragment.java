/*
 * Shows a paged list of comment entries picked by the "function" argument, with a
 * SwipeRefreshLayout for reloading and a rightward fling that closes the activity. Loading is
 * lazy: initView sets isPrepared, and setListener then calls lazyLoad, which refreshes only while
 * isVisible and isPrepared are both true. onRefresh and onLoadMore ask the presenter for
 * loadCommentList(function, page), and the reply arrives in setListView, which fills commentList,
 * sets the load-more footer and falls back to showError when nothing is shown. Touches on the
 * background and on the list both go to one GestureDetector whose fling callback does the closing.
 */
package com.quaderel.news.user.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.quaderel.news.R;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.user.adapter.UserinfoAdapter;
import com.quaderel.news.user.contract.CommentListContract;
import com.quaderel.news.user.presenter.UserCommentListPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.ParseText;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NotifyLikesFragment extends BaseLazyFragment<CommentListContract.View2, CommentListContract.Presenter>
        implements DialogInterface.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, CommentListContract.View2, XListView.OnXListViewListener {
    private Activity mActivity;
    private List<CommentEntity> commentList;
    private UserinfoAdapter adapter;
    private SwipeRefreshLayout mRefresh;
    private XListView mXListView;
    private RelativeLayout background;
    private View view;
    /**
     * Screen size; onFling compares [0] against horizontal travel and [1] against vertical drift.
     */
    private int[] w_h;
    private GestureDetector mGestureDetector;
    /**
     * Required argument sent with every loadCommentList call; it also chooses the empty-state
     * image and text.
     */
    private String function;
    private EmptyView mEmptyView;
    private int pageNumber = 1;

    @Override
    public CommentListContract.Presenter createMvpPresenter() {
        return new UserCommentListPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // Without a function the activity is told to finish, but the rest of initView still runs
        // with function left null.
        if (!TextUtils.isEmpty(bundle.getString("function"))) {
            function = bundle.getString("function");
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.unkownerr_retry));
            getActivity().finish();
        }

        background = (RelativeLayout) view.findViewById(R.id.background);
        commentList = new ArrayList<CommentEntity>();
        // The adapter shares commentList, so setListView only edits this list and notifies.
        adapter = new UserinfoAdapter(getActivity(), commentList, function);

        mGestureDetector = new GestureDetector(getActivity(), this);
        mXListView = (XListView) view.findViewById(R.id.comment_listdata);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(adapter);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        w_h = CommonUtils.getScreenSize(this.getActivity());

        // lazyLoad needs this flag before it will load.
        isPrepared = true;
    }

    @Override
    protected void setListener() {
        // Touches on both the background and the list feed the gesture detector, so the close
        // fling works over either.
        background.setOnTouchListener(this);
        mXListView.setXListViewListener(this);
        mXListView.setOnTouchListener(this);
        mXListView.setPullRefreshEnable(false);
        mXListView.setOnScrollListener(this);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NotifyLikesFragment.this.onRefresh();
            }
        });

        // Runs after the listeners are set, so a first load from here finds the list and refresh
        // callbacks in place.
        lazyLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_comment;
    }

    /**
     * Stores the function in the arguments that initView reads.
     */
    public static NotifyLikesFragment newIntance(String function) {
        NotifyLikesFragment new_fragment = new NotifyLikesFragment();
        Bundle args = new Bundle();
        args.putString("function", function);

        new_fragment.setArguments(args);

        return new_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A quick rightward swipe over a third of the screen width closes the activity
        try {
            if (e2 != null && e1 != null) {
                // On a 1080×1920 screen the finger must move more than 360 px right, faster than
                // 100, and drift less than 480 px vertically; both limits use integer division.
                if (e2.getX() - e1.getX() > w_h[0] / 3 && velocityX > 100
                        && Math.abs(e2.getY() - e1.getY()) < w_h[1] / 4) {
                    getActivity().finish();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Returns false, so the fling is never reported as consumed.
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mRefresh.setEnabled(firstVisibleItem == 0);

    }

    @Override
    public void onDestroy() {
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
        if (commentList != null) {
            commentList.clear();
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            mRefresh.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Every detector callback here returns false, so touches are not consumed and the list
        // still scrolls normally.
        return mGestureDetector.onTouchEvent(me);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        mXListView.setPullLoadEnable(2);
        pageNumber = 1;
        // Saves the refresh time under the "comment_refresh_time" key before asking for page 1.
        new ParseText().saveRefreshTime(mXListView, "comment_refresh_time");
        getMvpPresenter().loadCommentList(function, pageNumber);
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        getMvpPresenter().loadCommentList(function, pageNumber);
    }

    private void showError() {
        // When getNetworkType returns 2, a retry is offered; it reloads the current pageNumber
        // rather than page 1.
        if (CommonUtils.getNetworkType(getContext()) == 2) {
            mEmptyView.showNothingData(R.drawable.no_network,
                    getString(R.string.network_disable), getString(R.string.refresh_retry));
            mEmptyView.setOnRefresh(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mEmptyView.show(true);
                    getMvpPresenter().loadCommentList(function, pageNumber);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // "quote_comments" shows the reply-empty image and no_reply text; any other function
            // shows the likes-empty image and no_likes text.
            mEmptyView.showNothingData("quote_comments".equals(function) ? R.drawable.reply_empty : R.drawable.up_empty, "quote_comments".equals(function) ? getActivity().getString(R.string.no_reply) : getActivity().getString(R.string.no_likes), null);
        }

    }

    @Override
    protected void lazyLoad() {
        // Loads only when both flags are set; otherwise the call does nothing.
        if (isVisible && isPrepared) {
            onRefresh();
        }
    }

    @Override
    public void setListView(List<CommentEntity> result, String last_page, String current_page) {
        // Page 1 clears the old rows and stops the refresh spinner; later pages only stop the
        // load-more footer.
        if (result != null) {
            if (pageNumber == 1) {
                commentList.clear();
                mXListView.stopRefresh();
                mRefresh.setRefreshing(false);
            } else {
                mXListView.stopLoadMore();
            }

            commentList.addAll(result);
            // The pages are compared as text: last "3" and current "1" leave load-more open (1),
            // and equal values close it (2).
            if (!last_page.equals(current_page)) {
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(2);
            }

            adapter.notifyDataSetChanged();
        } else {
            // A null result stops both the refresh and the spinner, and closes load-more.
            mXListView.stopRefresh();
            mRefresh.setRefreshing(false);
            mXListView.setPullLoadEnable(2);
        }
        // Checked after every reply, so an empty list always ends in the empty-state view.
        if (adapter.getCount() < 1) {
            showError();
        }
    }
}
