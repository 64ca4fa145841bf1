/*
 * Shows one news tab as a pull-to-refresh list that loads more as it scrolls. The tab model, or a
 * bare URL, comes from the arguments; request() sends refresh or load-more calls through the MVP
 * presenter, and the presenter's callbacks pass results to handleNewsRequest, which reshapes the
 * payload and fills LatestNewsAdapter. For a tab model, the shared requestRunning flag keeps
 * refresh and load-more from overlapping, and the network outcome callbacks clear it. For tab id 1
 * the fragment also polls match results every 30 seconds while it is shown, inserts a match card
 * near the top and filters repeated articles from later pages. Lifecycle calls, pager visibility
 * and EventBus events drive gallery autoplay, impression reports and a refresh after thirty
 * minutes away.
 */
package com.quaderel.news.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.HotNewsModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.ModulesArticlesModel;
import com.quaderel.news.model.gson.ModulesTitleModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.NewsListMatchContract;
import com.quaderel.news.news.activity.NewsModuleListActivity;
import com.quaderel.news.news.adapter.LatestNewsAdapter;
import com.quaderel.news.news.holder.NewsItemHolders.SocialVideoHolder;
import com.quaderel.news.news.presenter.NewsLatestPresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.PopupManager;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.util.SlideViewAnimator;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.NewConfirmDialog;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.event.DismissHolder;
import com.alnodor.news.core.event.FavouriteRemoveEvent;
import com.alnodor.news.core.event.RetryHolder;
import com.alnodor.news.core.event.ScrollState;
import com.alnodor.news.core.scheme.ColumnsScheme;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.alnodor.news.core.scheme.SpecialsScheme;
import com.android.volley2.error.VolleyError;
import com.appsflyer.h;
import com.facebook.appevents.AppEventsLogger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsLatestFragment extends MvpFragment<NewsListMatchContract.NewsListMatchView, NewsListMatchContract.NewsListMatchPresenter> implements NewsListMatchContract.NewsListMatchView, XListView.OnXListViewListener {

    /**
     * Impression id given to the match card, which has no article id of its own, so reportNewsShow
     * can track it across scrolls in the same way as an article.
     */
    private static final int MATCH_FAKE_NEWS_ID = -100;
    /**
     * Static and not final: each onCreate that has a tab model appends that tab's label to this
     * shared string.
     */
    private static String TAG = NewsLatestFragment.class.getSimpleName();
    /**
     * Set when a tab list request is handed to the presenter, and cleared by onResponseNews,
     * onNotModifyNews and onErrorResponse; onRefresh, onLoadMore, request and the ScrollState
     * handler read it to avoid starting an overlapping request.
     */
    private AtomicBoolean requestRunning = new AtomicBoolean(false);
    private MyRecyclerView mXListView;
    private BaseLinearLayoutManager mLayoutManager;
    private LatestNewsAdapter adapter;
    private Handler mMainHandler;
    private EmptyView mEmptyView;

    private RelativeLayout mSuspensionBar;
    private TextView mSuspensionTextView;
    /**
     * Paging URL taken from the latest page's next field; when it is null or empty, a load-more
     * request sets footer state 3 instead of calling the presenter.
     */
    private String nextUrl;
    private TextView mUpdateCountView;
    /**
     * Built by mDelayRunnable after the decor view's first post, so it can still be null when the
     * first result arrives; every use checks for null first.
     */
    private SlideViewAnimator mUpdateCountAnimtor;
    private View mUpdateContainer;
    private TabsDbModel mTabsDbModel;
    /**
     * Set by onAdResponse; when it is set at the end of onResponseNews, the presenter is asked to
     * rebuild the list. Each refresh of tab 1 resets it to false.
     */
    private AtomicBoolean mAdRequested = new AtomicBoolean(false);
    /**
     * Creation time used as the base for the page timing event when AppConfig.lastUpdateTime is
     * unset; it is zeroed once a timing or error event has been sent, so that event goes out at
     * most once.
     */
    private long mNewsStartTimestamp;
    /**
     * Milliseconds from the app or fragment start to onResume; it is sent as page_time, and the
     * rest of the start-to-data span is sent as request_time.
     */
    private long mPageConsumeTime;
    /**
     * Index of this tab in its pager; RetryHolder.retries and ScrollState.position are compared
     * with it to decide whether an event targets this fragment, and click tracking runs only when
     * it is 0.
     */
    private int position;
    /**
     * Empty for the news list; any other value marks a video list, which changes the analytics
     * event names and the timing type. The value "all" picks its own click, refresh and load-more
     * names.
     */
    private String extra;
    private boolean mRecommend;
    /**
     * When set, it replaces the tab model's api; with no tab model it is requested on its own
     * branch in request().
     */
    private String mUrl;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter position of the last clicked row; onResume redraws that row once, gated by
     * mNeedNotify, when the user comes back.
     */
    private int mNotifyPosition;
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);
    /**
     * Set for tab 1 before the first request and cleared once a refresh result or a not-modified
     * reply arrives.
     */
    private boolean isFirstRequest = false;
    private NewConfirmDialog mDialog;
    /**
     * Tracks whether the hosting screen is shown, from DismissHolder events; while it is false,
     * setUserVisibleHint and onPause do not call onFragmentStateChanged.
     */
    private boolean mParentFragmentShowing = true;
    /**
     * Keeps the scroll listener from starting a second load-more; cleared by onResponseNews,
     * onNotModifyNews and load-more errors.
     */
    private boolean isLoading = false;
    /**
     * Time of the last onFragmentStateChanged call. It starts at 0, so the first visible call
     * finds far more than 30 minutes passed and calls onRefresh, which returns early while the
     * initial request still runs.
     */
    private long mOnPauseTimeStamp;
    LinearLayout mParent;
    /**
     * True when the last handled payload came from a "hot" tab with contents; it decides whether
     * the sticky date bar is shown.
     */
    private boolean mIsHotType;
    /**
     * Day of the last hot group handled, so that a load-more page continuing that same day does
     * not repeat its date row.
     */
    private String mLatestHotNewsDate;
    /**
     * First visible adapter position at the last scroll callback; the sticky bar shows this row's
     * date and is pushed up by a type-7 row at the next position.
     */
    private int mCurrentPosition = 0;
    /**
     * Height of the sticky bar, read again on each scroll-state change and used as the push-up
     * threshold in onScrolled.
     */
    private int mSuspensionHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here on the main looper, so runnables posted from presenter callbacks and events
        // run on the UI thread; nothing may post to it before attach.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsStartTimestamp = System.currentTimeMillis();
        // Arguments take priority; saved state is read only when the fragment has no arguments
        // Bundle at all.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mTabsDbModel = arguments.getParcelable("model");
            position = arguments.getInt("position");
            extra = arguments.getString("extra");
            mRecommend = arguments.getBoolean("recommend");
            mUrl = arguments.getString("url");
        } else if (savedInstanceState != null) {
            mTabsDbModel = savedInstanceState.getParcelable("model");
            position = savedInstanceState.getInt("position");
            extra = savedInstanceState.getString("extra");
            mRecommend = savedInstanceState.getBoolean("recommend");
            mUrl = savedInstanceState.getString("url");
        }
        // A non-empty url argument overrides the tab's api, so every refresh of this tab fetches
        // from it.
        if (!TextUtils.isEmpty(mUrl) && mTabsDbModel != null) {
            mTabsDbModel.api = mUrl;
        }
        // Without a tab model the fragment does not register for EventBus events and skips the
        // tab-specific work in later callbacks.
        if (mTabsDbModel == null) {
            return;
        }
        TAG += mTabsDbModel.label;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        if (mTabsDbModel != null) {
            // The double post waits for the decor view's pending work and then queues
            // mDelayRunnable on the handler, so the update-count animator is built after the first
            // layout.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.post(mDelayRunnable);
                }
            });
            // Tab id 1 gets extra behaviour elsewhere: match polling, duplicate filtering, module
            // rows, the new-article banner and the close dialog.
            if (mTabsDbModel.id == 1) {
                isFirstRequest = true;
            }
            adapter.setTabId(mTabsDbModel.id);
            // Initial refresh; the stored launch flag appends app_status=launch to the URL, and
            // handleNewsRequest clears that flag after the first network result.
            request(NewsLatestFragment.this, REFRESH_REQUEST, MmkvPrefs.isLaunchStatus(getActivity()));
            // Calling setRefreshing from code does not fire the refresh listener, which is why
            // request is called directly above.
            swipeRefreshLayout.setRefreshing(true); // explicitly refresh on startup
        } else if (!TextUtils.isEmpty(mUrl)) {
            request(NewsLatestFragment.this, REFRESH_REQUEST, MmkvPrefs.isLaunchStatus(getActivity())); // explicitly refresh on startup
            swipeRefreshLayout.setRefreshing(true); // explicitly refresh on startup
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Redraws the clicked row after returning from an article; the bounds check skips it if
        // the list has shrunk in the meantime.
        if (adapter != null && mNotifyPosition < adapter.getDataCount()) {
            if (mNeedNotify.get()) {
                adapter.notifyItemChanged(mNotifyPosition);
                mNeedNotify.set(false);
            }
            adapter.showGallery();
        }
        if (mTabsDbModel == null) {
            return;
        }
        // Restarts match polling; mMatchRunnable removes its own pending copy before requesting,
        // so posting it again here does not stack timers.
        if (mTabsDbModel.id == 1) {
            mMainHandler.post(mMatchRunnable);
        }
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }
        // Page time is measured from app start when AppConfig.lastUpdateTime is set, otherwise
        // from onCreate; for example, created at 10,000 ms and resumed at 10,350 ms gives 350.
        if (AppConfig.lastUpdateTime != 0) {
            mPageConsumeTime = System.currentTimeMillis() - AppConfig.lastUpdateTime;
        } else if (mNewsStartTimestamp != 0) {
            mPageConsumeTime = System.currentTimeMillis() - mNewsStartTimestamp;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.error(TAG, " newslates onpause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // Stops the 30-second match poll while the fragment is paused.
        if (mTabsDbModel != null && mTabsDbModel.id == 1) {
            mMainHandler.removeCallbacks(mMatchRunnable);
        }
        if (adapter != null) {
            adapter.stopGallery();
        }
        // Records the hidden moment for the 30-minute check only when the parent screen is shown;
        // otherwise the DismissHolder event has already recorded it.
        if (mParentFragmentShowing) {
            onFragmentStateChanged(false);
        }
        com.xiao.nicevideoplayer.e.a().c();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error(TAG, "newslates onDestroyView");
        // The adapter and handler outlive the view until onDestroy, so the list footer, spinner,
        // gallery and playing state are reset here, before onActivityCreated builds a new view.
        if (mXListView != null && adapter != null) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setFooterState(6);
        }
        if (adapter != null) {
            adapter.hideGallery();
            adapter.resetPlaying();
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab forgets the shown ids, so rows still on screen are reported again on
        // return; becoming visible reports the current rows at once.
        if (!isVisibleToUser) {
            com.xiao.nicevideoplayer.e.a().e();
            mShowedNewsIds.clear();
        } else {
            reportNewsShow();
        }
        // While the parent screen is hidden, tab visibility changes do not touch the 30-minute
        // timestamp.
        if (!mParentFragmentShowing) {
            return;
        }
        onFragmentStateChanged(isVisibleToUser);
    }

    /**
     * Factory for a tab list; the keys match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static NewsLatestFragment newInstance(TabsDbModel model, int position, boolean recommend) {
        NewsLatestFragment newsFragment = new NewsLatestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putInt("position", position);
        bundle.putBoolean("recommend", recommend);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    /**
     * Factory for a list with an extra value; a non-empty extra switches the event names and the
     * timing type to video.
     */
    public static NewsLatestFragment newInstance(TabsDbModel model, int position, String extra) {
        NewsLatestFragment newsFragment = new NewsLatestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putInt("position", position);
        bundle.putString("extra", extra);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back, which it does only when the fragment has
        // no arguments.
        outState.putParcelable("model", mTabsDbModel);
        outState.putInt("position", position);
        outState.putBoolean("recommend", mRecommend);
        outState.putString("extra", extra);
        outState.putString("url", mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public NewsListMatchContract.NewsListMatchPresenter createMvpPresenter() {
        return new NewsLatestPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_latest_layout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * A retry aimed at this tab's index scrolls to the top, shows the spinner and refreshes 800 ms
     * later through refreshDelay; nothing happens while a refresh is already showing.
     */
    public void onEvent(RetryHolder holder) {
        if (holder.retries == position) {
            if (!swipeRefreshLayout.isRefreshing()) {
                mXListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mXListView.smoothScrollToPosition(0);
                    }
                });
                swipeRefreshLayout.setRefreshing(true);
                refreshDelay();
            }
        }
    }

    /**
     * The close dialog is offered only on tab 1, whose module rows can be marked closeable.
     */
    public void onEvent(FavouriteRemoveEvent event) {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id != 1) {
            return;
        }

        showCloseDialog(event.tag, event.channelName, event.index, event.count);
    }

    /**
     * Sent when the pager selects the tab at scrollState.position. The matching tab resumes its
     * gallery and match polling and refreshes on a re-tap (scrolling) or when its list is empty;
     * every other tab pauses its gallery and polling.
     */
    public void onEvent(ScrollState scrollState) {
        if (scrollState.position == this.position) {
            if (adapter != null) {
                adapter.showGallery();
            }
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                mMainHandler.post(mMatchRunnable);
            }
            // 没有数据时也重新请求
            if (scrollState.scrolling || adapter.getItemCount() <= 0) {
                // With rows present, the spinner shows and the refresh follows after 800 ms; with
                // an empty list, for example after a failed first load, it refreshes at once.
                if (!requestRunning.get()) {
                    if (adapter.getItemCount() > 0) {
                        swipeRefreshLayout.setRefreshing(true);
                        refreshDelay();
                    } else {
                        onRefresh();
                    }
                }
            }
        } else {
            if (adapter != null) {
                adapter.stopGallery();
                if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                    mMainHandler.removeCallbacks(mMatchRunnable);
                }
            }
        }
    }

    /**
     * A null holder or dismissed false means the parent screen is shown again, so gallery, polling
     * and the 30-minute check resume; otherwise they pause and the parent is marked hidden.
     */
    public void onEvent(DismissHolder holder) {
        if (holder == null || !holder.dismissed) {
            mParentFragmentShowing = true;
            if (adapter != null) {
                adapter.showGallery();
            }
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                mMainHandler.post(mMatchRunnable);
            }
            if (getUserVisibleHint()) {
                onFragmentStateChanged(true);
            }
        } else {
            if (adapter != null) {
                adapter.stopGallery();
            }
            mMainHandler.removeCallbacks(mMatchRunnable);
            mParentFragmentShowing = false;
            if (getUserVisibleHint()) {
                onFragmentStateChanged(false);
            }
        }
    }

    /**
     * 这里是控制打开Scheduled刷新
     *
     * @param visible 是否显示
     */
    private void onFragmentStateChanged(boolean visible) {
        // Integer division yields whole half-hours away: hidden for 31 minutes is 1,860,000 ms,
        // giving 1 and a scroll-to-top refresh, while 29 minutes gives 0 and no refresh.
        if (mTabsDbModel == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (visible) {
            if ((now - mOnPauseTimeStamp) / 1000 / 60 / 30 >= 1) {
                // 超过30分钟, 滚到最上面并刷新
                mXListView.smoothScrollToPosition(0);
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
        // Stamped on every call, shown or hidden, so the gap is measured from the last state
        // change of either kind.
        mOnPauseTimeStamp = now;
    }

    /**
     * Builds the adapter with the click and gallery-touch listeners and wires the list, spinner,
     * scroll-driven paging, sticky date bar and video recycling. It runs from onActivityCreated
     * before any request, because request and every callback use adapter and swipeRefreshLayout.
     */
    private void setupViews() {
        View contentView = getView();
        adapter = new LatestNewsAdapter(getActivity(), viewPagerInterceptTouchEventListener, mOnItemClickListener, extra, position);
        mSuspensionBar = (RelativeLayout) contentView.findViewById(R.id.suspensionbar);
        mSuspensionTextView = (TextView) contentView.findViewById(R.id.hot);

        mParent = (LinearLayout) contentView.findViewById(R.id.parent);

        mXListView = (MyRecyclerView) contentView.findViewById(R.id.latest_news_listdata);
        mEmptyView = (EmptyView) contentView.findViewById(R.id.view_list_empty_layout);
        mUpdateCountView = (TextView) contentView.findViewById(R.id.update_count);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), BaseLinearLayoutManager.VERTICAL, false);
        mXListView.setLayoutManager(mLayoutManager);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        // The pull gesture goes to the fragment's own onRefresh, which holds the requestRunning
        // check.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        NewsLatestFragment.this.onRefresh();
                    }
                }
        );

        mXListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoading) {
                    // Load-more starts when the last adapter position is visible and scrolling has
                    // stopped; for example, with 21 items that is when findLastVisibleItemPosition
                    // returns 20. isLoading blocks repeats until a response clears it.
                    if (adapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止
                            isLoading = true;
                            adapter.setFooterState(2);
                            adapter.notifyDataSetChanged();
                            onLoadMore();
                        }
                    }
                }
                // The gallery runs only while the top row is on screen.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    adapter.showGallery();
                } else {
                    adapter.stopGallery();
                }
                // The bar height is read on each scroll-state change because the bar can be hidden
                // or re-laid out between scrolls.
                mSuspensionHeight = mSuspensionBar.getHeight();
                // Impressions are reported once the scroll settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportNewsShow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the bar text in step while the first row on screen is of view type 7.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0 && adapter.getItemViewType(mCurrentPosition) == 7) {
                    updateSuspensionBar(mCurrentPosition);
                }
                // Push-up effect: when the row after the first visible one is of type 7 and its
                // top lies within the bar's height, the bar moves up by the overlap; with a 40 px
                // bar and that row's top at 25 px, setY gets -15.
                if (adapter.getItemViewType(mCurrentPosition + 1) == 7) {
                    View childView = mLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if (null != childView) {
                        if (childView.getTop() <= mSuspensionHeight) {
                            mSuspensionBar.setY(-(mSuspensionHeight - childView.getTop()));
                        } else {
                            mSuspensionBar.setY(0);
                        }
                    }
                }
                // When the first visible row changes, the offset is reset and the bar shows the
                // new row's date.
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition();
                    mSuspensionBar.setY(0);
                    updateSuspensionBar(mCurrentPosition);
                }
            }
        });

        mXListView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder == null) {
                    return;
                }
                // Only SocialVideoHolder rows with a player are compared; every other recycled
                // holder leaves playback alone.
                if (holder instanceof SocialVideoHolder) {
                    SocialVideoHolder socialVideoHolder = (SocialVideoHolder) holder;
                    if (socialVideoHolder.player != null) {
                        if (socialVideoHolder.player == com.xiao.nicevideoplayer.e.a().b()) {
                            com.xiao.nicevideoplayer.e.a().e();
                        }
                    }
                }
            }
        });
        mUpdateContainer = contentView.findViewById(R.id.update_container);
        // With no item view cache, rows scrolled off screen go straight to the pool, so the
        // recycler listener above runs for them promptly.
        mXListView.setItemViewCacheSize(0);
    }

    @Override
    public void onRefresh() {
        if (requestRunning.get()) {
            swipeRefreshLayout.setRefreshing(true);
            return;
        }
        // Sent before the tab-model check so a URL-only fragment can refresh; the analytics and ad
        // steps below need a tab model.
        request(NewsLatestFragment.this, REFRESH_REQUEST, false);
        if (mTabsDbModel == null) {
            return;
        }
        if (TextUtils.isEmpty(extra)) {
            CommonUtils.trackEvent("main_headline_article_refresh");
        } else if (extra.equals("all")) {
            CommonUtils.trackEvent("all_article_refresh");
        } else {
            CommonUtils.trackEvent("highlight_article_refresh");
        }
        // 清空广告
        clearNativeAds();
        requestFacebookAd();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_name", mTabsDbModel.label);
            // The event name is news_refresh for the news list and video_refresh when extra is
            // set.
            String type = TextUtils.isEmpty(extra) ? "news" : "video";
            EventTracker.trackEvent(BaseApplication.getInstance(), type + "_refresh", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        if (requestRunning.get()) {
            adapter.setFooterState(4);
            return;
        }
        request(NewsLatestFragment.this, LOAD_MORE_REQUEST, false);
        if (mTabsDbModel == null) {
            return;
        }
        if (TextUtils.isEmpty(extra)) {
            CommonUtils.trackEvent("main_headline_article_loadmore");
        } else if (extra.equals("all")) {
            CommonUtils.trackEvent("all_article_loadmore");
        } else {
            CommonUtils.trackEvent("highlight_article_loadmore");
        }
    }

    /**
     * Request kinds passed to the presenter and handed back to the callbacks: a refresh replaces
     * the list, while a load-more appends to it.
     */
    private final static int REFRESH_REQUEST = 0;
    private final static int LOAD_MORE_REQUEST = 1;

    /**
     * Shows the sticky bar with the row's suspensionDate on hot tabs and hides it otherwise; a
     * position with no item leaves the bar as it was.
     */
    private void updateSuspensionBar(int position) {
        if (mIsHotType) {
            NewsGsonModel entity = adapter.getItem(position);
            if (entity == null) {
                return;
            }

            mSuspensionBar.setVisibility(View.VISIBLE);
            if (entity != null && !TextUtils.isEmpty(entity.suspensionDate)) {
                mSuspensionTextView.setText(entity.suspensionDate);
            } else {
                mSuspensionTextView.setText("");
            }
        } else {
            mSuspensionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the URL by request kind: a refresh uses the tab's api, or mUrl with no tab model, and
     * a load-more uses nextUrl. An empty URL ends paging with footer state 3. With a tab model, a
     * running request stops a second send, and a tab-1 refresh also asks the presenter for page
     * data after resetting mAdRequested.
     */
    private void request(NewsLatestFragment fragment, int requestType, boolean isLaunch) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (null != mTabsDbModel) {
            String url = "";
            if (requestType == REFRESH_REQUEST) {
                url = mTabsDbModel.api;
            } else {
                if (TextUtils.isEmpty(nextUrl)) {
                    url = "";
                } else {
                    url = nextUrl;
                }
            }
            // The launch marker is appended to whichever URL was chosen, refresh or load-more.
            if (isLaunch) {
                url += "&app_status=launch";
            }
            Logger.debug(NewsLatestFragment.TAG, "request:" + url);
            if (TextUtils.isEmpty(url)) {
                adapter.setFooterState(3);
                requestRunning.set(false);
            } else {
                // Refreshes pass cachePrimary true and load-more passes false; handleNewsRequest
                // uses a cached refresh only while the list is empty.
                boolean cachePrimary = requestType == REFRESH_REQUEST;
                if (!requestRunning.get()) {
                    getMvpPresenter().loadNewsList(url, cachePrimary, requestType, mTabsDbModel.id);
                    requestRunning.set(true);
                } else {
                    return;
                }
                // A requestType of 0 is REFRESH_REQUEST, so page data is loaded on refresh only.
                if (mTabsDbModel.getId() == 1 && requestType == 0) {
                    mAdRequested.set(false);
                    getMvpPresenter().loadNewsPage(mTabsDbModel.getId(), requestType);
                }
            }
        } else if (!TextUtils.isEmpty(mUrl)) {
            String url = "";
            if (requestType == REFRESH_REQUEST) {
                url = mUrl;
            } else {
                if (TextUtils.isEmpty(nextUrl)) {
                    url = "";
                } else {
                    url = nextUrl;
                }
            }
            // This branch passes cachePrimary true and tab id 0 for both request kinds.
            if (TextUtils.isEmpty(url)) {
                adapter.setFooterState(3);
            } else {
                getMvpPresenter().loadNewsList(url, true, requestType, 0);
            }
        }
    }

    /**
     * Shared by cache and network results. It reshapes hot and module payloads; on refresh it
     * replaces the list and rebuilds the top rows (recommend, match, menu), counting them in
     * mOffsetIndex, and on load-more it filters duplicates and appends. After the adapter update
     * it queues an impression report; network results also stop the spinner, load matches on tab
     * 1, clear the launch flag and send the page timing event.
     */
    private void handleNewsRequest(NewsListGsonModel model, int requestType, boolean fromCache) {
        if (getActivity() == null) {
            return;
        }
        // Cached refresh data only fills an empty list; once rows exist the cached copy is dropped
        // and the network result is awaited.
        if (fromCache && requestType == REFRESH_REQUEST && adapter.getItemCount() > 0) {
            mEmptyView.show(false);
            return;
        }
        // handHot runs before handleHeadLineModules because each can replace model.articles, and
        // the module rows are built around the hot-shaped list.
        if (model != null) {
            handHot(model, requestType);
            handleHeadLineModules(model, requestType);
        }
        // With nothing to show, the empty view appears only if the list is empty too, so existing
        // rows stay on screen.
        if (model == null || model.articles == null || model.articles.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                //empty state
                mEmptyView.onEmpty();
            }
            adapter.setFooterState(3);
        } else {
            // The new-article count is taken before replaceNews, while the adapter still holds the
            // old rows.
            if (!fromCache) {
                handleHeadLineCount(model, requestType);
            }
            mEmptyView.show(false);
            if (requestType == REFRESH_REQUEST) {
                nextUrl = model.next;
                // The recommend list becomes a single synthetic row at index 0.
                if (model.recommend != null && !model.recommend.isEmpty()) {
                    NewsGsonModel recommendModel = new NewsGsonModel();
                    recommendModel.recommendList = model.recommend;
                    model.articles.add(0, recommendModel);
                }
                adapter.replaceNews(model.articles);
                // mOffsetIndex counts synthetic rows above the first article, so that impression
                // positions start at 0 for articles.
                mOffsetIndex = 0;
                // Fresh matches get a row after a gallery at 0, or at 0 otherwise. With a gallery
                // the offset becomes 2 (gallery plus match); without one it becomes 1, and that
                // first increment then counts the match itself. Cached results skip this step.
                if (adapter.getMatches() != null && adapter.getMatches().size() > 0 && !fromCache) {
                    NewsGsonModel matchModel = new NewsGsonModel();
                    matchModel.matchMap = adapter.getMatches();
                    if (adapter.getItem(0) != null) {
                        mOffsetIndex++;
                        if (adapter.getItem(0).isGallery()) {
                            adapter.insertNews(matchModel, 1);
                            mOffsetIndex++;
                        } else {
                            adapter.insertNews(matchModel, 0);
                        }
                    }
                } else if (adapter.getDataCount() > 0) {
                    if (adapter.getItem(0) != null && adapter.getItem(0).isGallery()) {
                        mOffsetIndex++;
                    }
                }
                // The menu row goes to 1 when a recommend row holds 0, and to 0 otherwise; it is
                // inserted after the match logic, so it can push those rows down.
                if (model.menus != null) {
                    NewsGsonModel menuModel = new NewsGsonModel();
                    menuModel.menus = model.menus;
                    boolean hasRecommend = (model.recommend != null && !model.recommend.isEmpty());
                    int position = hasRecommend ? 1 : 0;
                    adapter.insertNews(menuModel, position);
                    mOffsetIndex++;
                }

                // Ids the server flags for duplicate removal in this refresh are kept to filter
                // later pages.
                addDuplicateNews(model.articles);
            } else {
                nextUrl = model.next;
                // Load-more drops articles whose ids were flagged in the last refresh before
                // appending the page.
                removeDuplicateNews(model.articles);
                adapter.appendNews(model.articles);
            }
        }
        adapter.notifyDataSetChanged();
        // Footer state 0 while a next page exists, 3 once paging has ended.
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setFooterState(0);
        } else {
            adapter.setFooterState(3);
        }
        // Posted rather than called directly, so the report runs after this callback returns and
        // the list has had its turn to relayout.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportNewsShow();
            }
        });
        // A cache result stops here, leaving the spinner, footer and requestRunning to the network
        // callback.
        if (fromCache) {
            return;
        }

        if (requestType == REFRESH_REQUEST) {
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                requestMatchInfo();
            }
            isFirstRequest = false;
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Load-more resets the footer to 0; the check below moves it back to 3 when the page
            // was empty.
            adapter.setFooterState(0);
        }

        if (model == null || model.articles == null || model.articles.isEmpty()) {
            adapter.setFooterState(3);
        }
        // The launch marker is cleared after the first network result so only the first request
        // carries it.
        MmkvPrefs.setLaunchStatus(getActivity(), false);

        if (mTabsDbModel == null) {
            return;
        }
        // page_time is the start-to-resume span and request_time is the rest of the start-to-now
        // span; for example, start at 0, resume at 400 ms and data at 1,500 ms give 400 and 1,100.
        // af_init is 1 for the app-start base and 0 for the fragment base, and the base is zeroed
        // afterwards, so the event is sent once.
        if (TextUtils.isEmpty(extra)) {
            if (AppConfig.lastUpdateTime != 0) {
                long now = System.currentTimeMillis();
                long totalPageConsume = now - AppConfig.lastUpdateTime;
                new EventTracker.EventBuilder().put("page_time", String.valueOf(mPageConsumeTime))
                        .put("request_time", String.valueOf((totalPageConsume - mPageConsumeTime)))
                        .put("type", "news_page")
                        .put("tab_id", String.valueOf(mTabsDbModel.id))
                        .put("af_init", "1")
                        .setEventName("af_apm_page_time")
                        .send(BaseApplication.getInstance());
                AppConfig.lastUpdateTime = 0;
                mNewsStartTimestamp = 0;
            } else if (mNewsStartTimestamp != 0) {
                long now = System.currentTimeMillis();
                long totalPageConsume = now - mNewsStartTimestamp;
                new EventTracker.EventBuilder().put("page_time", String.valueOf(mPageConsumeTime))
                        .put("request_time", String.valueOf((totalPageConsume - mPageConsumeTime)))
                        .put("type", "news_page")
                        .put("tab_id", String.valueOf(mTabsDbModel.id))
                        .put("af_init", "0")
                        .setEventName("af_apm_page_time")
                        .send(BaseApplication.getInstance());
                mNewsStartTimestamp = 0;
            }
        } else {
            // Video lists measure from the static start stamp kept by BaseVideoFragment and zero
            // it after sending, so one video tab reports it.
            if (BaseVideoFragment.sMainVideoStartTimestamp != 0) {
                long totalPageConsume = System.currentTimeMillis() - BaseVideoFragment.sMainVideoStartTimestamp;
                new EventTracker.EventBuilder().put("page_time", String.valueOf(mPageConsumeTime))
                        .put("request_time", String.valueOf((totalPageConsume - mPageConsumeTime)))
                        .put("type", "video_page")
                        .put("tab_id", String.valueOf(mTabsDbModel.id))
                        .put("af_init", "1")
                        .setEventName("af_apm_page_time")
                        .send(BaseApplication.getInstance());
                BaseVideoFragment.sMainVideoStartTimestamp = 0;
                mNewsStartTimestamp = 0;
            } else if (mNewsStartTimestamp != 0) {
                long totalPageConsume = System.currentTimeMillis() - mNewsStartTimestamp;
                new EventTracker.EventBuilder().put("page_time", String.valueOf(mPageConsumeTime))
                        .put("request_time", String.valueOf((totalPageConsume - mPageConsumeTime)))
                        .put("type", "video_page")
                        .put("tab_id", String.valueOf(mTabsDbModel.id))
                        .put("af_init", "0")
                        .setEventName("af_apm_page_time")
                        .send(BaseApplication.getInstance());
                mNewsStartTimestamp = 0;
            }
        }
    }

    /**
     * Ids flagged is_app_remove_duplicate in the latest tab-1 refresh; replaced on each such
     * refresh and checked on each load-more with a linear lookup.
     */
    private List<Long> mDuplicateNewsIds = new ArrayList<>();

    private void addDuplicateNews(List<NewsGsonModel> articles) {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id != 1) {
            return;
        }
        if (articles == null || articles.isEmpty()) {
            return;
        }
        // Cleared only after the empty-list check, so an empty refresh keeps the previous ids.
        mDuplicateNewsIds.clear();
        for (NewsGsonModel item : articles) {
            // An id of 0 marks rows with no article id; these are never recorded or removed.
            if (item == null || item.id == 0) {
                continue;
            }
            if (item.is_app_remove_duplicate == 1) {
                mDuplicateNewsIds.add(item.id);
            }
        }
    }

    private void removeDuplicateNews(List<NewsGsonModel> articles) {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id != 1) {
            return;
        }
        if (articles == null || articles.isEmpty()) {
            return;
        }
        if (mDuplicateNewsIds.isEmpty()) {
            return;
        }
        // Iterator.remove edits the page in place, before the caller appends it.
        Iterator<NewsGsonModel> iterator = articles.iterator();
        while (iterator.hasNext()) {
            NewsGsonModel item = iterator.next();
            if (item == null || item.id == 0) {
                continue;
            }
            if (mDuplicateNewsIds.contains(item.id)) {
                iterator.remove();
            }
        }
    }

    /**
     * For a "hot" tab with contents, flattens each day group into one list: a date row, then that
     * day's articles, all tagged with the formatted date for the sticky bar, and replaces
     * model.articles with it. On load-more, a group whose day equals the last day seen gets no
     * second date row. For any other payload hot mode is switched off.
     */
    private void handHot(NewsListGsonModel model, int requestType) {
        if (mTabsDbModel == null) {
            return;
        }
        if ("hot".equals(mTabsDbModel.type) && model.contents != null && !model.contents.isEmpty()) {
            List<NewsGsonModel> newsList = new ArrayList<>();
            String setDate = null;
            for (HotNewsModel entityModel : model.contents) {
                if (entityModel != null) {
                    setDate = entityModel.day;
                    String hotDate = DateFormatUtil.formatRelativeDateTime(getContext(), setDate);
                    if (!TextUtils.isEmpty(setDate)) {
                        // For example, page one ends on day D and page two starts with D again:
                        // those articles are appended without a date row, while the next day E on
                        // page two gets one.
                        if (!setDate.equals(mLatestHotNewsDate) || requestType != LOAD_MORE_REQUEST) {
                            NewsGsonModel hotItem = new NewsGsonModel();
                            hotItem.setHotDate(hotDate);
                            hotItem.setSuspensionDate(hotDate);
                            newsList.add(hotItem);
                        }
                    }
                    if (entityModel.articles != null && !entityModel.articles.isEmpty()) {
                        for (NewsGsonModel newsItem : entityModel.articles) {
                            if (newsItem == null) {
                                continue;
                            }
                            newsItem.setSuspensionDate(hotDate);
                            newsList.add(newsItem);
                        }
                    }
                }
            }
            // If every group was null or empty, the original articles are kept.
            if (!newsList.isEmpty()) {
                model.setArticles(newsList);
            }
            // Remembers the day of the last non-null group, unless that day is empty.
            if (!TextUtils.isEmpty(setDate)) {
                mLatestHotNewsDate = setDate;
            }
            mIsHotType = true;
        } else {
            mIsHotType = false;
        }
    }

    /**
     * On a refresh whose payload id is 1, rebuilds articles as, for each module: a title row of
     * type 15, its articles and an optional row of type 16; then a type-15 archive row; then the
     * original articles. Module articles take canClose from their title and get 0-based sub
     * positions for click analytics.
     */
    private void handleHeadLineModules(NewsListGsonModel model, int requestType) {
        if (mTabsDbModel == null) {
            return;
        }

        if (model.getId() == 1L && requestType == REFRESH_REQUEST) {
            List<NewsGsonModel> tmpList = model.articles;
            model.articles = new ArrayList<>();
            if (model.modules_articles != null) {
                for (ModulesArticlesModel modulesArticle : model.modules_articles) {
                    // A null module entry is skipped, and the remaining modules, the archive row
                    // and the original articles are still appended.
                    if (modulesArticle == null) {
                        continue;
                    }

                    ModulesTitleModel moduleTitle = modulesArticle.getTitleInfo();
                    if (moduleTitle == null || modulesArticle.articles == null || modulesArticle.articles.isEmpty()) {
                        continue;
                    }
                    // itemCount covers the title and the articles, plus one more when a type-16
                    // row is added; for example, 4 articles with more_text give 6.
                    moduleTitle.itemCount = modulesArticle.articles.size() + 1;

                    NewsGsonModel item = new NewsGsonModel();
                    item.itemType = 15;
                    item.modulesTitleModel = moduleTitle;
                    model.articles.add(item);

                    // The same article objects are added here and changed below, so the canClose
                    // and sub position set later show up in the list.
                    model.articles.addAll(modulesArticle.articles);
                    if ("1".equals(moduleTitle.can_be_close)) {
                        item.canClose = true;
                    }
                    int sub = 0;
                    for (NewsGsonModel subItem : modulesArticle.articles) {
                        if (subItem == null) {
                            continue;
                        }
                        // Counts only non-null articles; the click handler reports sub_position
                        // unless it is -1.
                        subItem.setSubPosition(sub ++);
                        if (item.canClose) {
                            subItem.canClose = true;
                        }
                    }
                    // The type-16 row copies the title's link and text so the click handler can
                    // open NewsModuleListActivity with them, and it is always closeable.
                    if (!TextUtils.isEmpty(moduleTitle.more_text)) {
                        ModulesTitleModel moreTitle = new ModulesTitleModel();
                        moreTitle.more_text = moduleTitle.more_text;
                        moreTitle.home_team_id = moduleTitle.home_team_id;
                        moreTitle.more_detail_url = moduleTitle.more_detail_url;
                        moreTitle.text = moduleTitle.text;

                        NewsGsonModel moreItem = new NewsGsonModel();
                        moreItem.itemType = 16;
                        moreItem.modulesTitleModel = moreTitle;
                        moreItem.canClose = true;

                        model.articles.add(moreItem);
                        moduleTitle.itemCount++;
                    }
                }
            }
            // The archive row is added only when the original articles list was present, and it
            // sits just above those articles.
            if (model.archives_info != null && tmpList != null) {
                NewsGsonModel archiveItem = new NewsGsonModel();
                archiveItem.itemType = 15;
                ModulesTitleModel archiveModel = new ModulesTitleModel();
                archiveModel.logo = model.archives_info.logo;
                archiveModel.text = model.archives_info.text;
                archiveItem.modulesTitleModel = archiveModel;
                model.articles.add(archiveItem);
            }
            if (tmpList != null) {
                model.articles.addAll(tmpList);
            }
        }
    }

    /**
     * Tab-1 refresh only: counts incoming rows whose id already appears in the adapter and shows
     * the rest as new. For example, 20 incoming with 17 known gives 3 and the plural text, 19
     * known gives the singular, and 20 gives the no-new text. Rows with id 0 match any id-0 row in
     * the adapter, and the comparison is a nested loop over both lists.
     */
    private void handleHeadLineCount(NewsListGsonModel model, int requestType) {
        if (mTabsDbModel == null) {
            return;
        }

        if (requestType == REFRESH_REQUEST && mTabsDbModel.id == 1) {
            int realCount = 0;
            if (adapter.getNews() != null && adapter.getNews().size() > 0) {
                for (NewsGsonModel newsItem : model.articles) {
                    for (NewsGsonModel dbItem : adapter.getNews()) {
                        if (newsItem.id == dbItem.id) {
                            realCount ++;
                            break;
                        }
                    }
                }
            }
            int count = model.articles.size() - realCount;
            String msg = "";
            if (count > 1) {
                msg = getString(R.string.has_update_counts, count);
            } else if (count == 1) {
                msg = getString(R.string.has_update_count, count);
            } else {
                msg = getString(R.string.no_more_article);
            }
            mUpdateCountView.setText(msg);

            if (mUpdateCountAnimtor != null) {
                mUpdateCountAnimtor.show();
            }
            mUpdateContainer.setVisibility(View.VISIBLE);
            // The banner is hidden after 2 seconds, unless the fragment has since lost its
            // activity or been detached.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !isDetached()) {
                        if (mUpdateCountAnimtor != null) {
                            mUpdateCountAnimtor.hide();
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * One listener serves all rows, picking the model by the clicked view's adapter position.
     * Non-article rows do nothing except view type 100, which loads more; type-16 rows open the
     * module list; rows flagged isFaceBookAd stop after tracking. Other rows get an Intent chosen
     * by redirect flag, URL scheme or channel, receive shared extras and are opened, then read
     * state and click analytics are recorded.
     */
    private final View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            mNotifyPosition = mXListView.getChildAdapterPosition(v);
            NewsGsonModel model = adapter.getItem(mNotifyPosition);
            // Set before the filter below, so even ignored rows are redrawn in onResume.
            mNeedNotify.set(true);
            // 日期、比赛、菜单等条目不打开新闻
            if (model == null || model.isHotDate() || model.isMatch() || model.isMenu() ||
                    model.isGifGallery() || model.itemType == 15) {
                int getItemType = adapter.getItemViewType(mXListView.getChildAdapterPosition(v));
                if (getItemType == 100) {
                    onLoadMore();
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (model.itemType == 16) {
                if (model.modulesTitleModel != null) {
                    Intent intent = NewsModuleListActivity.newIntance(getActivity(), model.modulesTitleModel.more_detail_url,
                            model.modulesTitleModel.text);
                    startActivity(intent);
                    new EventTracker.EventBuilder()
                            .put("af_type", "af_fav_load_more")
                            .setEventName("af_favourite_news")
                            .send(BaseApplication.getInstance());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            }

            // Large-image clicks are tracked before the isFaceBookAd check, so such rows are
            // tracked either way.
            if (model.recommend_large_image == 1) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("action", "click");
                    extra.put("is_recommend_tag", model.is_recommend_tag);
                    extra.put("article_id", model.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.trackEvent(BaseApplication.getInstance(), "af_large_image", extra);
            }

            if (model.isFaceBookAd) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = null;
            // Redirect rows open the encoded web page and skip the NEWSDATA_TITLE_KEY and headline
            // extras added in the other branch.
            if (model.redirect) {
                intent = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(model.url)
                        .setTitle(model.title)
                        .setId(String.valueOf(model.id))
                        .build()
                        .toIntent(getActivity());
            } else {
                if (!TextUtils.isEmpty(model.url)) {
                    // http and https URLs open as article pages; any other non-empty URL goes to
                    // SchemeDispatcher.
                    if (model.url.startsWith("http://") || model.url.startsWith("https://")) {
                        // News Scheme:用于新闻正文类型
                        intent = new NewsSchemer.Builder().setNewsId(model.id)
                                .setUrl(model.url)
                                .setTitle(model.title)
                                .setSource(model.source_url)
                                .setDisplay(model.display_url)
                                .setQuick(model.quickview)
                                .setTime(String.valueOf(System.currentTimeMillis()))
                                .build()
                                .buildIntent(getActivity());
                        // 设置是否统计重复阅读
                        intent.putExtra("scheme_msg_read", true);
                    } else {
                        intent = SchemeDispatcher.dealScheme(getActivity(), model.url, model.title, true);
                    }
                } else if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                    // 走组合新闻scheme
                    intent = new SpecialsScheme.SpecialsBuilder()
                            .setId(model.id)
                            .setHeadline(MmkvPrefs.getMainPagePosition(getContext()) == 0)
                            .build()
                            .toIntent(getActivity());
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    intent = new ColumnsScheme.ColumnsBuilder()
                            .setHeadline(MmkvPrefs.getMainPagePosition(getContext()) == 0)
                            .setId(model.id)
                            .build()
                            .toIntent(getActivity());
                }
                // Fallback whenever no intent was built above, for example an empty url with an
                // unlisted channel or a URL that SchemeDispatcher returned no intent for.
                if (intent == null) {
                    // News Scheme:用于新闻正文类型
                    intent = new NewsSchemer.Builder().setNewsId(model.id)
                            .setUrl(model.url)
                            .setTitle(model.title)
                            .setSource(model.source_url)
                            .setDisplay(model.display_url)
                            .setQuick(model.quickview)
                            .setTime(String.valueOf(System.currentTimeMillis()))
                            .build()
                            .buildIntent(getActivity());
                    // 设置是否统计重复阅读
                    intent.putExtra("scheme_msg_read", true);
                }
                intent.putExtra("NEWSDATA_TITLE_KEY", model.title);
                if (MmkvPrefs.getMainPagePosition(getContext()) == 0) {
                    intent.putExtra("headline", true);
                }
            }
            // For tab 7 labelled Sport and a click at position 5, the Referer is
            // "7?position=5&label=Sport".
            if (mTabsDbModel != null) {
                intent.putExtra("Referer", mTabsDbModel.id + "?position=" + mNotifyPosition + "&label=" + mTabsDbModel.label);
            }
            intent.putExtra("extra", extra);
            intent.putExtra("news_template", model.getTemplate());
            intent.putExtra("body", model.getBody());
            intent.putExtra("NEWS_ID_KEY", String.valueOf(model.id));
            intent.putExtra("hide_bottom_bar", model.getHide_bottom_bar());
            intent.putExtra("comment_total", String.valueOf(model.comments_total));
            if (model.real_video_info != null) {
                intent.putExtra("video_size", model.real_video_info.video_size);
                intent.putExtra("video_time", model.real_video_info.video_duration);
                intent.putExtra("video", model.real_video_info);
                intent.putExtra("title", model.getTitle());
            }
            intent.putExtra("Preloading", true);
            intent.putExtra("can_show_dialog", true);
            startActivity(intent);

            // Intents built with scheme_msg_read true skip saving the read id here.
            if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                //save read
                ReadNewsIdHelper.getInstance().saveReadNewsId(getContext(), model.id);
            }

            if (position == 0) {
                if (TextUtils.isEmpty(extra)) {
                    CommonUtils.trackEvent("main_headline_article_click");
                } else if (extra.equals("all")) {
                    CommonUtils.trackEvent("all_article_click");
                } else {
                    CommonUtils.trackEvent("highlight_article_click");
                }
            }

            if (mTabsDbModel != null) {
                EventTracker.EventBuilder eventBuilder = new EventTracker.EventBuilder()
                        .put("tab_id", String.valueOf(mTabsDbModel.id))
                        .put("position", String.valueOf(mNotifyPosition))
                        .put("statistics_type", model.statistics_type)
                        .put("article_id", String.valueOf(model.id));
                // Module articles carry a sub position from handleHeadLineModules; -1 leaves the
                // field out.
                if (model.subPosition != -1) {
                    eventBuilder.put("sub_position", String.valueOf(model.subPosition));
                }
                eventBuilder.setEventName("af_article_stat")
                        .send(BaseApplication.getInstance());

                AppJobService.startCtrClickReport(BaseApplication.getInstance(), model, mTabsDbModel.id);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Builds the update-count animator for mUpdateContainer with a 400 ms duration; it runs after
     * setupViews, so the container view exists.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdateCountAnimtor = new SlideViewAnimator(getActivity(), mUpdateContainer, true);
            mUpdateCountAnimtor.setDuration(400);
        }
    };

    /**
     * Self-rescheduling poll: removes any pending copy, requests matches and reposts itself in 30
     * seconds. onResume and the ScrollState and DismissHolder events start it; onPause and those
     * events stop it, and a missing activity ends the chain.
     */
    private Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMainHandler == null || getActivity() == null) {
                return;
            }
            mMainHandler.removeCallbacks(mMatchRunnable);
            requestMatchInfo();
            mMainHandler.postDelayed(mMatchRunnable, 1000 * 30);
        }
    };

    private void requestMatchInfo() {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id == 1) {
            getMvpPresenter().loadMatches();
        }
    }

    /**
     * Starts the refresh 800 ms after the caller has shown the spinner and posted its scroll to
     * the top.
     */
    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    @Override
    public void onResponseNews(NewsListGsonModel data, int requestType) {
        requestRunning.set(false);
        String name = "news_tab_";
        if (!TextUtils.isEmpty(extra)) {
            name = "video_tab_";
        }
        String request = "";
        if (requestType == REFRESH_REQUEST) {
            request += "refresh";
        } else {
            request += "loadmore";
        }
        // For a video list labelled goal on refresh, the string built here is
        // "video_tab_goal_show_refresh".
        if (data != null) {
            h.c().a(getActivity(), name + data.label + "_show_" + request, null);
            AppEventsLogger.a(getActivity()).a(name + data.label + "_show_" + request);
        }
        h.c().a(getActivity(), name + "_shown", null);
        AppEventsLogger.a(getActivity()).a(name + "_shown");
        handleNewsRequest(data, requestType, false);
        if (mAdRequested.get()) {
            getMvpPresenter().refreshNewsList(true);
            adapter.notifyDataSetChanged();
        }
        // Cleared last, so the scroll listener can start the next load-more.
        isLoading = false;
    }

    @Override
    public void onCacheNews(NewsListGsonModel data, int requestType) {
        handleNewsRequest(data, requestType, true);
    }

    @Override
    public void onNotModifyNews(int requestType) {
        if (requestType == REFRESH_REQUEST) {
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                requestMatchInfo();
            }
            isFirstRequest = false;
            swipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.setFooterState(4);
        }
        requestRunning.set(false);
        isLoading = false;
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestType) {
        if (requestType == REFRESH_REQUEST) {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getItemCount() > 0) {
                adapter.setFooterState(0);
            } else {
                mEmptyView.showNothingData(com.quaderel.news.R.drawable.no_network,
                        getString(com.quaderel.news.R.string.request_fail),
                        getString(com.quaderel.news.R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        mEmptyView.show(true);
                        onRefresh();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                ErrorEntity errorEntity = CommonUtils.getErrorEntity(error);
                int errCode;
                String message;
                if (errorEntity != null) {
                    errCode = errorEntity.getErrCode();
                    message = errorEntity.getMessage();
                } else {
                    message = null;
                    // Without a parsed error body the event sends code 0 and a null message.
                    errCode = 0;
                }
                if (mTabsDbModel != null) {
                    if (TextUtils.isEmpty(extra)) {
                        if (AppConfig.lastUpdateTime != 0) {
                            new EventTracker.EventBuilder().put("error_code", String.valueOf(errCode))
                                    .put("error_msg", message)
                                    .put("type", "news_page")
                                    .put("tab_id", String.valueOf(mTabsDbModel.id))
                                    .put("af_init", "1")
                                    .setEventName("af_apm_page_error")
                                    .send(BaseApplication.getInstance());
                            AppConfig.lastUpdateTime = 0;
                            mNewsStartTimestamp = 0;
                        } else if (mNewsStartTimestamp != 0) {
                            new EventTracker.EventBuilder().put("error_code", String.valueOf(errCode))
                                    .put("error_msg", message)
                                    .put("type", "news_page")
                                    .put("tab_id", String.valueOf(mTabsDbModel.id))
                                    .put("af_init", "0")
                                    .setEventName("af_apm_page_error")
                                    .send(BaseApplication.getInstance());
                            mNewsStartTimestamp = 0;
                        }
                    } else if (BaseVideoFragment.sMainVideoStartTimestamp != 0) {
                        new EventTracker.EventBuilder().put("error_code", String.valueOf(errCode))
                                .put("error_msg", message)
                                .put("type", "news_page")
                                .put("tab_id", String.valueOf(mTabsDbModel.id))
                                .put("af_init", "1")
                                .setEventName("af_apm_page_error")
                                .send(BaseApplication.getInstance());
                        BaseVideoFragment.sMainVideoStartTimestamp = 0;
                        mNewsStartTimestamp = 0;
                    } else if (mNewsStartTimestamp != 0) {
                        new EventTracker.EventBuilder().put("error_code", String.valueOf(errCode))
                                .put("error_msg", message)
                                .put("type", "news_page")
                                .put("tab_id", String.valueOf(mTabsDbModel.id))
                                .put("af_init", "0")
                                .setEventName("af_apm_page_error")
                                .send(BaseApplication.getInstance());
                        mNewsStartTimestamp = 0;
                    }
                }
            }
            // Refresh failures show this message even when old rows stay on screen.
            CommonUtils.showToast(getActivity(), getString(R.string.request_failed_retrynodata));
        } else {
            CommonUtils.showToast(getActivity(), com.android.volley2.error.a.a(error, getActivity()));
            adapter.setFooterState(0);
            isLoading = false;
        }
        requestRunning.set(false);
    }

    @Override
    public void onResponseMatchOk(List<MatchEntity> matches) {
        if (matches == null || matches.isEmpty()) {
            // An empty match result removes the card only if a card was known (getMatches
            // non-empty). The match row is looked up wherever it now sits, and its offset is
            // undone.
            if (adapter.getItemCount() > 0 && adapter.getMatches() != null && adapter.getMatches().size() > 0) {
                NewsGsonModel matchModel = new NewsGsonModel();
                matchModel.matchMap = matches;
                NewsGsonModel item = adapter.getItem(0);
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    NewsGsonModel row = adapter.getItem(i);
                    if (row != null && row.isMatch()) {
                        // Removing the match row also lowers the offset, so impression positions
                        // stay aligned with articles.
                        adapter.removeNews(i);
                        mOffsetIndex--;
                        break;
                    }
                }
            }
            adapter.setMatches(null);
        } else {
            if (adapter.getItemCount() <= 0) {
                return;
            }
            boolean hasMatch = false;
            // Scans at most the first three rows; 10 items scan positions 0 to 2, and 2 items scan
            // 0 and 1.
            int maxCount = adapter.getItemCount() > 3 ? 3 : adapter.getItemCount();
            for (int i = 0; i < maxCount; i++) {
                NewsGsonModel item = adapter.getItem(i);
                if (item != null && item.isMatch()) {
                    hasMatch = true;
                    break;
                }
            }
            if (!hasMatch) {
                Logger.error(TAG, "requestMatchInfo");
                NewsGsonModel matchModel = new NewsGsonModel();
                matchModel.matchMap = matches;
                NewsGsonModel item = adapter.getItem(0);
                if (item != null && item.isGallery()) {
                    adapter.insertNews(matchModel, 1);
                } else {
                    adapter.insertNews(matchModel, 0);
                }
                adapter.notifyDataSetChanged();
                mOffsetIndex++;
            }
            adapter.setMatches(matches);
        }
    }

    @Override
    public void onResponseMatchCache(List<MatchEntity> matches) {
        if (matches == null || matches.isEmpty()) {
            adapter.setMatches(null);
        } else {
            adapter.setMatches(matches);
        }
    }

    @Override
    public void onResponseMatchNotModi() {
    }

    @Override
    public void onResponseMatchError(VolleyError error) {
    }

    /**
     * Null before setupViews has built the adapter.
     */
    public List<NewsGsonModel> getAdapterData() {
        if (adapter == null) {
            return null;
        }
        return adapter.getNews();
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private AtomicBoolean mFacebookRequesting = new AtomicBoolean(false);
    private final int FACEBOOK_AD_COUNT = 3;
    private List<NewsGsonModel> mNativeAdModels = new ArrayList<>();

    /**
     * On tab 1, logs the number of held native ads and, when no request is marked running and at
     * most 3 are held, marks one running and sends the request event with the count of 3.
     */
    public void requestFacebookAd() {
        if (mTabsDbModel == null) {
            return;
        }
        Logger.info(TAG, "facebook ad size:" + mNativeAdModels.size());
        // 只有在mFacebookRequesting没有正在请求并且请求内容广告不够的情况下才会进行请求
        if (mTabsDbModel.id == 1) {
            if (!mFacebookRequesting.get() && mNativeAdModels.size() <= FACEBOOK_AD_COUNT) {
                mFacebookRequesting.set(true);
                new EventTracker.EventBuilder().put("af_facebook_ads_type", "news_list")
                        .put("af_facebook_ads_action", "request")
                        .put("af_facebook_ads_count", FACEBOOK_AD_COUNT)
                        .setEventName("af_facebook_ads").send(getContext());
            }
        }
    }

    private void clearNativeAds() {
    }

    /**
     * Marks that ads arrived; with no list request running the presenter rebuilds the list now,
     * otherwise onResponseNews does it once the data has landed.
     */
    public void onAdResponse(List<NewsGsonModel> adModels, int requestType) {
        mAdRequested.set(true);
        if (!requestRunning.get()) {
            getMvpPresenter().refreshNewsList(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 for every position before the adapter exists.
     */
    public int getItemType(int position) {
        if (adapter != null) {
            return adapter.getItemViewType(position);
        } else {
            return 0;
        }
    }


    /**
     * Ids visible at the last report; a row is reported when it comes into view, and again if it
     * leaves and later returns.
     */
    private List<Long> mShowedNewsIds = new ArrayList<>();
    /**
     * Number of synthetic rows (gallery, match, menu) above the first article, subtracted from
     * adapter positions in impression reports.
     */
    private int mOffsetIndex = 0;

    /**
     * Reports the visible rows that are new since the last report. Only rows with an article id,
     * plus the match row under MATCH_FAKE_NEWS_ID, take part; each new row's pos is its adapter
     * position minus mOffsetIndex. For example, rows 0 to 4 reported earlier, rows 2 to 6 now
     * visible and an offset of 2 send rows 5 and 6 with pos 3 and 4.
     */
    private void reportNewsShow() {
        if (mTabsDbModel == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (mLayoutManager == null || adapter == null || adapter.getDataCount() == 0) {
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        // A negative first position means nothing is laid out, and a last position of 0 means only
        // the top row is on screen; neither is reported.
        if (first < 0 || last <= 0) {
            return;
        }
        ArrayList<NewsGsonModel> list = new ArrayList<>();
        List<Long> showedIds = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            NewsGsonModel item = adapter.getItem(i);
            if (item == null) {
                continue;
            }
            if (item.id != 0 || item.isMatch()) {
                long id = item.isMatch() ? MATCH_FAKE_NEWS_ID : item.id;
                showedIds.add(id);
                if (!mShowedNewsIds.contains(id)) {
                    list.add(item);
                    item.setPos(i - mOffsetIndex);
                }
            }
        }
        // The set is replaced, not merged, so rows that scrolled away count as new when they come
        // back.
        mShowedNewsIds.clear();
        mShowedNewsIds.addAll(showedIds);

        if (!list.isEmpty()) {
            AppJobService.startNewsShowReport(BaseApplication.getInstance(), list, mTabsDbModel.id);
        }
        Logger.debug(TAG, "first position:" + first + " last position:" + last + "   list size:" + list.size());
    }

    /**
     * Asks whether to remove a module's articles from the feed. Confirm asks the presenter to load
     * by tag, closes the dialog, removes every canClose row from the adapter's list and redraws;
     * cancel only closes the dialog and records the choice.
     */
    private void showCloseDialog(final String tag, final String channelName, final int index, final int count) {
        // The dialog is created again for each call while no dialog is showing, so tag and
        // channelName follow the latest event.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    PopupManager.getInstance().showFeedGuide(getActivity());
                    getMvpPresenter().loadNewsByTag(tag);
                    hideCloseDialog();
                    if (adapter != null && adapter.getNews() != null) {
                        Iterator<NewsGsonModel> iterator = adapter.getNews().iterator();
                        while (iterator.hasNext()) {
                            NewsGsonModel model = iterator.next();
                            if (model.canClose) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        new EventTracker.EventBuilder()
                                .put("af_type", "af_fav_dialog_confirm")
                                .setEventName("af_favourite_news")
                                .send(BaseApplication.getInstance());
                    }
                }

                @Override
                public void onCancel(View view) {
                    hideCloseDialog();
                    new EventTracker.EventBuilder()
                            .put("af_type", "af_fav_dialog_cancel")
                            .setEventName("af_favourite_news")
                            .send(BaseApplication.getInstance());
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.remove_now));
            mDialog.setCancel(getString(R.string.no));
            mDialog.setContent(getString(R.string.remove_home_news, channelName));
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists, because it checks for null first.
     */
    private void hideCloseDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * While the gallery pager asks to keep its touches, pull-to-refresh is disabled so a sideways
     * swipe does not start a refresh; during a refresh the enabled state is left unchanged.
     */
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerInterceptTouchEventListener = new NewsHeadGalleryView.ViewPagerInterceptTouchEventListener() {
        @Override
        public void onIntercept(boolean requestDisallow) {
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(!requestDisallow);
            }
        }
    };
}
