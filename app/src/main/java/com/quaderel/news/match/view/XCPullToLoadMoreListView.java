/*
 * Wraps a RecyclerView in a FrameLayout. When a scroll settles with the list at its top, a 300 ms
 * animation pushes the list down by a header's height, and then the listener is asked to load more
 * items. init must run once the RecyclerView is already the first child, because it inserts the
 * header at index 0 and then reads the list from index 1. The host calls onRefreshComplete after
 * adding items at the start of the adapter. The view then removes the offset, scrolls so the
 * previously first item stays in place, and may mark the data as exhausted, which stops further
 * triggers.
 */
package com.quaderel.news.match.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaderel.news.util.CommonUtils;

public class XCPullToLoadMoreListView extends FrameLayout {
    public static final String TAG = "XCPullToLoadMoreListView";
    /**
     * 下拉刷新
     */
    public static final int REFRESH_STATUS_PULL_REFRESH = 0;
    /**
     * 松开刷新
     */
    public static final int REFRESH_STATUS_RELEASE_REFRESH = 1;
    /**
     * 刷新中
     */
    public static final int REFRESH_STATUS_REFRESHING = 2;
    /***
     * 刷新完成
     */
    public static final int REFRESH_STATUS_REFRESH_FINISH = 3;

    /**
     * Adapter item count taken just before onRefresh; subtracting it from the count at completion
     * gives how many items were added in front.
     */
    private int mLastCount = 0;
    /**
     * List translation read at completion, normally the full header height once the animation has
     * ended; it is reused as the scroll offset for the old first item.
     */
    private float mLastTranslationY = 0;
    private int mHeight;
    private int mHeaderHeight;
    /**
     * While true, settled scrolls no longer start a refresh; onRefreshComplete can set it, and
     * only setNoMoreData can clear it.
     */
    private boolean mNoMoreData = false;
    /**
     * REFRESHING blocks a second trigger until onRefreshComplete moves the status to
     * REFRESH_FINISH.
     */
    private int mRefreshStatus = REFRESH_STATUS_PULL_REFRESH;
    private RefreshHeader mRefreshHeader;
    private RecyclerView mListView;
    private OnRefreshListener mOnRefreshListener;

    public XCPullToLoadMoreListView(Context context) {
        this(context, null);
    }

    public XCPullToLoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCPullToLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView getListView() {
        return mListView;
    }

    public void init() {
        // Provisional value; addHeaderView replaces it with the header's own height before
        // anything reads it.
        mHeaderHeight = CommonUtils.dip2px(getContext(), 50.0f);
        addHeaderView();
        addListView();
    }

    private void addHeaderView() {
        mRefreshHeader = new RefreshHeader(getContext());
        mHeaderHeight = (int) mRefreshHeader.getHeaderHeight();
        // Index 0 draws the header beneath the list and shifts the existing child to index 1.
        addView(mRefreshHeader, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private void addListView() {
        // Assumes the layout already holds a RecyclerView; another child type fails the cast, and
        // no child gives null here.
        mListView = (RecyclerView) getChildAt(1);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only once the scroll comes to rest, so a fling that reaches the top
                // triggers once, after it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mNoMoreData) {
                    if (!canChildScrollUp() && mRefreshHeader != null
                            && mRefreshStatus != REFRESH_STATUS_REFRESHING) {
                        mRefreshStatus = REFRESH_STATUS_REFRESHING;
                        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
                        downToMiddleAnim();
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }

    }

    private boolean canChildScrollUp() {
        if (mListView == null) return false;
        // Direction -1 asks whether the list can still scroll toward its start; false means it
        // sits at the top.
        return ViewCompat.canScrollVertically(mListView, -1);
    }

    /***
     * 回到中间位置并开始刷新
     */
    public void downToMiddleAnim() {
        // Runs from 0 to the header height, e.g. 0 to 150 px; each frame moves the list down by f
        // and sets the header to f rounded, so 74.6 gives 75.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mHeaderHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                if (mListView != null)
                    mListView.setTranslationY(f);
                mRefreshHeader.getLayoutParams().height = (int) (f + 0.5f);
                mRefreshHeader.requestLayout();
            }
        });
        animator.setDuration(300L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnRefreshListener != null) {
                    // The count is taken only when a listener exists; without one,
                    // completeBackToTop reuses the previous value.
                    mLastCount = mListView.getAdapter().getItemCount();
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    /**
     * 回到顶部
     */
    private void completeBackToTop() {
        mListView.setTranslationY(0);
        // Counts the items added in front, e.g. 30 now minus 20 before gives 10, the new index of
        // the formerly first item.
        int positionStart = mListView.getAdapter().getItemCount() - mLastCount;
        // Scrolls only when items were added; the cast needs a LinearLayoutManager, and the offset
        // keeps the old first item where it sat while translated.
        if (positionStart > 0) {

            ((LinearLayoutManager) getListView().getLayoutManager())
                    .scrollToPositionWithOffset(positionStart, (int) mLastTranslationY);
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Must be read before completeBackToTop resets the translation to 0.
        mLastTranslationY = mListView.getTranslationY();
        mRefreshStatus = REFRESH_STATUS_REFRESH_FINISH;
        mRefreshHeader.updateRefreshStatus(mRefreshStatus);
        completeBackToTop();
        if (mListView.getAdapter().getItemCount() == 0) {
            setNoMoreData(true);
            return;
        }
        View firstView = mListView.getChildAt(0);
        if (firstView == null) {
            setNoMoreData(true);
            return;
        }

        // Estimates content height from the first child, e.g. 10 items of 80 px give 800, less
        // than a 1000 px list, so loading stops.
        if (mListView.getHeight() > (firstView.getHeight() * mListView.getAdapter().getItemCount())) {
            setNoMoreData(true);
        }

    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public interface OnRefreshListener {

        /***
         * 开始刷新
         */
        void onRefresh();
    }
}
