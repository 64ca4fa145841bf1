/*
 * Shows a vertically scrolling feed for one tab whose endpoint comes from the TabsDbModel
 * argument. Pages are loaded through the MVP presenter and rendered by FeedAdapter. Loads start
 * from onActivityCreated, pull-to-refresh, scrolling to the bottom, a matching RetryHolder event,
 * or returning after 30 minutes away. The presenter's callbacks then pass results to handleRequest
 * or just reset state. mRequestRunning keeps onRefresh and onLoadMore from overlapping, and
 * visibility combines the pager's user-visible hint with a parent-showing flag driven by
 * DismissHolder events.
 */
package com.quaderel.news.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.FeedListModel;
import com.quaderel.news.model.FeedModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.FeedContract;
import com.quaderel.news.news.adapter.FeedAdapter;
import com.quaderel.news.news.presenter.FeedPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.event.DismissHolder;
import com.alnodor.news.core.event.RetryHolder;
import com.android.volley2.error.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.e;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewsExternalFragment extends MvpFragment<FeedContract.FeedView, FeedContract.FeedPresenter>
        implements FeedContract.FeedView, XListView.OnXListViewListener {
    private static final String TAG = NewsExternalFragment.class.getSimpleName();
    private MyRecyclerView mLv;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Set by onRefresh and onLoadMore, and cleared by the response, not-modified and error
     * callbacks; onCacheFeed leaves it untouched.
     */
    private AtomicBoolean mRequestRunning = new AtomicBoolean(false);
    private boolean isLoading = false;
    private ArrayList<FeedListModel> mData = new ArrayList<>();
    private FeedAdapter mAdapter;
    private TabsDbModel model;
    /**
     * mStart is stamped in request and mEnd in the response or error callback, and both go to
     * reportRequestTime.
     */
    private long mEnd, mStart;
    /**
     * Taken from the last response's next field, even when that page had no items; onLoadMore
     * requests it as page 1, and an empty value selects footer state 3.
     */
    private String nextUrl;
    /**
     * False only after cached data was shown for a hidden tab, so the first time the tab becomes
     * visible it does one network load.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Cleared by a dismissed DismissHolder event; while false, resume, pause and visibility
     * changes skip onFragmentStateChanged.
     */
    private boolean mParentFragmentShowing = true;
    private View mView;
    private int position;

    private BaseLinearLayoutManager mLayoutManager;
    /**
     * Starts at 0, so the first visible onFragmentStateChanged call sees a gap of decades and
     * triggers a refresh.
     */
    private long mOnPauseTimeStamp;
    private Handler mMainHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments model stays null, and onActivityCreated, onRefresh and
        // onFragmentStateChanged then do nothing.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        model = bundle.getParcelable("model");
        position = bundle.getInt("position");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (model == null || TextUtils.isEmpty(model.api)) {
            return;
        }
        // Posted to a later main-loop turn, so the visibility hint is read when the runnable runs
        // rather than during onActivityCreated.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tabs not yet visible show cached data first and refresh once they become visible
                if (!getUserVisibleHint()) {
                    byte[] data2 = VolleyHelper.getInstance().readCache(model.api);
                    if (data2 != null) {
                        try {
                            FeedModel response = JSON.parseObject(data2, FeedModel.class);
                            if (response != null) {
                                // A cached page is shown without a spinner, and the network load
                                // is deferred until setUserVisibleHint sees the tab.
                                handleRequest(response, 0, true);
                                mRefreshedAfterCreate = false;
                                return;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }
                // Reached for a visible tab, or when the cache is missing, unparsable or parses to
                // null.
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                request(model.api, 0);
            }
        });

    }

    @Override
    public FeedContract.FeedPresenter createMvpPresenter() {
        return new FeedPresenter(getRequestTag());
    }

    @Override
    protected void initView(View v) {
        mView = v;
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsexternal;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mParentFragmentShowing) {
            onFragmentStateChanged(false);
        }
        e.a().e();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the keys read back in onCreate; position is later matched against
     * RetryHolder.retries.
     */
    public static NewsExternalFragment newInstance(TabsDbModel model, int position) {
        NewsExternalFragment hot = new NewsExternalFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        hot.setArguments(args);
        return hot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("NewsExternalFragment");
            if (!mRefreshedAfterCreate) {
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                if (model != null && !TextUtils.isEmpty(model.api)) {
                    request(model.api, 0);
                }
            }
        } else {
            MobclickAgent.onPageEnd("NewsExternalFragment");
            e.a().e();
        }
        if (!mParentFragmentShowing) {
            return;
        }
        onFragmentStateChanged(isVisibleToUser);
    }

    private void init() {
        mRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsExternalFragment.this.onRefresh();
            }
        });
        mEmptyView = (EmptyView) mView.findViewById(R.id.view_list_empty_layout);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), BaseLinearLayoutManager.VERTICAL, false);
        mLv = (MyRecyclerView) mView.findViewById(R.id.list);
        mLv.setLayoutManager(mLayoutManager);
        mAdapter = new FeedAdapter(getActivity(), mOnItemClick);
        mLv.setAdapter(mAdapter);
        mLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item on screen; for example, 21
                // items with last visible position 20 match. Setting isLoading first stops later
                // idle events from calling onLoadMore again before a callback clears it.
                if (!isLoading && (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
            }
        });
        mLv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (null == holder) {
                    return;
                }
                // Release the player when the view holding the current video is recycled
                if (holder instanceof FeedAdapter.ItemViewHolder) {
                    FeedAdapter.ItemViewHolder itemHolder = (FeedAdapter.ItemViewHolder) holder;
                    if (itemHolder.videoPlayer != null && itemHolder.videoPlayer == e.a().b()) {
                        e.a().e();
                    }
                }
            }
        });
        // With no off-screen view cache, a row leaving the screen goes straight to the recycled
        // pool, so onViewRecycled runs for it promptly.
        mLv.setItemViewCacheSize(0);
    }

    private void request(String url, int page) {
        // The full-screen loading state appears only when the list is empty; otherwise the current
        // items stay visible under the spinner.
        if (mAdapter.getDataCount() == 0) {
            mEmptyView.show(true);
            mEmptyView.onLoading();
        }
        mEmptyView.setOnClickListener(null);
        mStart = System.currentTimeMillis();
        getMvpPresenter().loadFeed(url, page);
    }

    private void handleRequest(FeedModel response, int page, boolean fromCache) {
        if (getActivity() == null) {
            return;
        }

        // A cached first page never replaces items already shown, for example when the cache
        // callback arrives after the network result.
        if (fromCache && page == 0 && mAdapter.getDataCount() > 0) {
            return;
        }

        if (response != null) {
            nextUrl = response.next;
            if (response.feedlist != null && !response.feedlist.isEmpty()) {
                // Page 0 replaces the list, but only when it has items, so an empty first page
                // keeps the old items while nextUrl is still updated.
                if (page == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mData.addAll(response.feedlist);
                mAdapter.setData(mData);
            }
        }

        if (!TextUtils.isEmpty(nextUrl)) {
            // A fresh page-1 response with no items but a remaining next URL gets state 0; any
            // other case with a next URL gets 2.
            if (page == 1 && !fromCache && (response == null || response.feedlist == null || response.feedlist.size() == 0)) {
                mAdapter.setFooterState(0);
            } else {
                mAdapter.setFooterState(2);
            }
        } else {
            mAdapter.setFooterState(3);
        }
        // Cache results stop here, so they never show the no-data message.
        if (fromCache) {
            mEmptyView.show(false);
            return;
        }

        // For network results, an empty adapter shows no_data, and otherwise a visible empty view
        // is hidden.
        if (mAdapter.getDataCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.no_data));
        } else if (mEmptyView.isShowing()) {
            mEmptyView.show(false);
        }
    }

    /**
     * On dismissal a visible tab stamps its time through onFragmentStateChanged(false). A null or
     * non-dismissed event restores the flag only for the visible tab, so hidden tabs keep it false
     * until a later event.
     */
    public void onEvent(DismissHolder holder) {
        if (holder != null && holder.dismissed) {
            mParentFragmentShowing = false;
            if (getUserVisibleHint()) {
                onFragmentStateChanged(false);
            }
        } else {
            if (getUserVisibleHint()) {
                mParentFragmentShowing = true;
                if (getUserVisibleHint()) {
                    onFragmentStateChanged(true);
                }
            }
        }
    }

    /**
     * Hidden tabs return early, so only a visible tab updates the timestamp. Integer division
     * makes the threshold exactly 30 minutes: 29 min 59 s gives 1799 s, 29 min, 29/30 = 0 and no
     * refresh; 30 min gives 1.
     */
    private void onFragmentStateChanged(boolean isVisibleToUser) {
        if (model == null || !getUserVisibleHint()) {
            return;
        }
        long current = System.currentTimeMillis();
        if (isVisibleToUser) {
            // Refresh automatically after at least 30 minutes away
            if ((((current - mOnPauseTimeStamp) / 1000) / 60) / 30 >= 1) {
                mLv.smoothScrollToPosition(0);
                mRefresh.setRefreshing(true);
                onRefresh();
            }
        }
        mOnPauseTimeStamp = current;
    }

    @Override
    public void onRefresh() {
        // Stops the spinner started by the pull gesture so it doesn't keep spinning while the
        // running request finishes.
        if (mRequestRunning.get()) {
            mRefresh.setRefreshing(false);
            return;
        }
        mRequestRunning.set(true);
        if (model == null || TextUtils.isEmpty(model.api)) {
            return;
        }
        request(model.api, 0);
    }

    @Override
    public void onLoadMore() {
        // Leaves isLoading true here. It is reset by onResponseFeed, onNotModifyFeed or onErrorFeed.
        if (mRequestRunning.get()) {
            return;
        }
        mRequestRunning.set(true);
        // Page 1 tells handleRequest to append instead of replacing.
        request(nextUrl, 1);
    }

    /**
     * Maps the clicked row to its adapter item and opens its scheme through SchemeDispatcher; a
     * null intent is ignored.
     */
    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedListModel model = mAdapter.getItem(mLv.getChildAdapterPosition(v));
            if (model == null) {
                return;
            }
            if (model != null && !TextUtils.isEmpty(model.getScheme())) {
                Intent intent = SchemeDispatcher.dealScheme(getActivity(), model.getScheme(), null, false);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    };

    public void onEvent(RetryHolder event) {
        // Only the tab whose position matches the event reacts, and only when no refresh is
        // already showing. The scroll to the top is posted to the list so it runs on a later
        // frame.
        if (event.retries == position && !mRefresh.isRefreshing()) {
            mLv.post(new Runnable() {
                @Override
                public void run() {
                    mLv.smoothScrollToPosition(0);
                }
            });
            mRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onResponseFeed(FeedModel response, int page, String url) {
        mEnd = System.currentTimeMillis();
        mRefresh.setRefreshing(false);
        mRequestRunning.set(false);
        handleRequest(response, page, false);
        CommonUtils.reportRequestTime(getActivity(), mStart, mEnd, url);
        isLoading = false;
    }

    @Override
    public void onCacheFeed(FeedModel response, int page) {
        handleRequest(response, page, true);
    }

    @Override
    public void onNotModifyFeed() {
        mRequestRunning.set(false);
        mRefresh.setRefreshing(false);
        if (mAdapter.getDataCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.no_data));
        } else if (mEmptyView.isShowing()) {
            mEmptyView.show(false);
        }
        isLoading = false;
    }

    @Override
    public void onErrorFeed(VolleyError error, int page, String url) {
        mEnd = System.currentTimeMillis();
        CommonUtils.reportRequestTime(getActivity(), mStart, mEnd, url);
        mRequestRunning.set(false);
        mRefresh.setRefreshing(false);
        isLoading = false;
        // Only first-page failures show a toast, using the server's message when present and
        // request_fail otherwise; load-more failures are silent, and the cleared isLoading lets
        // the next scroll retry.
        if (page == 0) {
            try {
                ErrorEntity entity = CommonUtils.getErrorEntity(error);
                CommonUtils.showToast((entity != null && !TextUtils.isEmpty(entity
                        .getMessage())) ? entity.getMessage() : getString
                        (R.string
                                .request_fail));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
