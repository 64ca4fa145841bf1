/*
 * A ListView that owns its header spinner, its footer and its own scroll callback. It tracks the
 * load state set by the caller, mLoading for a running load-more and mRefreshing for a running
 * refresh. A load-more starts from onScroll reaching the end or from a footer tap, both through
 * startLoadMore, and lasts until stopLoadMore or setPullLoadEnable; a refresh starts from a
 * downward over-scroll or refresh() and lasts until stopRefresh. The caller must call the matching
 * stop method when its data arrives, or no further request of that kind is made.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List with a refresh header (position 0, a spinner shown while a pull refresh runs) and a
 * load-more footer. Scrolling to the end (or tapping the footer) asks the listener to
 * load more while loading is enabled; pulling past the top asks it to refresh while pull refresh
 * is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int LOAD_ENABLED = 1;
    private static final int LOAD_DISABLED = 2;
    private static final int LOAD_NO_MORE = 3;

    protected XListViewFooter mFooterView;
    private final ProgressBar mHeaderProgress;
    private OnXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mFooterAdded;
    private boolean mPullRefreshEnabled = true;
    private int mLoadState = LOAD_DISABLED;
    private boolean mLoading;
    private boolean mRefreshing;

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout header = new FrameLayout(context);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        header.addView(mHeaderProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added as an unselectable header before any adapter is set, so it sits at position 0.
        addHeaderView(header, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list stays its own scroll listener; the overridden setOnScrollListener only stores
        // the outside one, which onScrollStateChanged and onScroll forward to.
        super.setOnScrollListener(this);
    }

    /**
     * Adds the footer; call it before setAdapter.
     */
    public void setFooterReady(boolean ready) {
        if (ready && !mFooterAdded) {
            addFooterView(mFooterView);
            mFooterAdded = true;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        setFooterReady(true);
        super.setAdapter(adapter);
    }

    /**
     * 1: more pages exist, 2: no loading (footer hidden), 3: no more data (footer says so).
     */
    public void setPullLoadEnable(int state) {
        // Maps the load state to a footer state: 1 gives 0 (normal), 3 gives 3 (no more), and any
        // other value gives 6 (hidden). It also ends any running load-more.
        mLoadState = state;
        mLoading = false;
        mFooterView.setState(state == LOAD_ENABLED ? 0 : state == LOAD_NO_MORE ? 3 : 6);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    public void setXListViewListener(OnXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh through the given listener, e.g. the first load of a screen.
     */
    public void refresh(OnXListViewListener listener) {
        // Does not show the header spinner; only the over-scroll path does.
        mRefreshing = true;
        listener.onRefresh();
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterView.setState(mLoadState == LOAD_ENABLED ? 0 : mLoadState == LOAD_NO_MORE ? 3 : 6);
        }
    }

    private void startLoadMore() {
        // The mLoading guard keeps the repeated onScroll calls at the end of the list from asking
        // for the same page twice.
        if (mLoadState == LOAD_ENABLED && !mLoading && mListener != null) {
            mLoading = true;
            mFooterView.setState(2);
            mListener.onLoadMore();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A negative deltaY from a touch means the user is pulling down past the top; mRefreshing
        // makes this fire once until stopRefresh.
        if (isTouchEvent && deltaY < 0 && mPullRefreshEnabled && !mRefreshing && mListener != null) {
            mHeaderProgress.setVisibility(View.VISIBLE);
            refresh(mListener);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores a list holding only its header and footer; with 1 header, 10 items and 1 footer
        // (total 12), first 5 plus 7 visible reaches 12 and triggers a load.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
