/*
 * Hosts a swipeable set of tournament pages whose tabs come from the app-wide
 * AppConfig.newsTabsList. While the fragment is resumed it polls the presenter every 30 seconds,
 * and updateTournamentFragment hands each result to the page currently shown. It also subscribes
 * to the default EventBus. DelayHolder events add a value to mFavNewList and mark the "favor" tab
 * with an icon, TimestampHolder events remove matching values, and EnabledFlagHolder events set or
 * clear the mark. A clear has effect only once mFavNewList is empty. onCreate fills the tab list,
 * mFocusIndex and mMatchId, and initView later reads these to build the adapter.
 */
package com.quaderel.news.match.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.match.adapter.TournamentPagerAdapter;
import com.quaderel.news.match.contract.TournamentListContract;
import com.quaderel.news.match.presenter.PlayingMatchPresenter;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.PopupManager;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.TabPageIndicator;
import com.alnodor.news.core.event.DelayHolder;
import com.alnodor.news.core.event.EnabledFlagHolder;
import com.alnodor.news.core.event.TimestampHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class MatchOldFragment extends MvpFragment<TournamentListContract.TournamentListView, TournamentListContract.TournamentListPresenter> implements ViewPager.OnPageChangeListener, TournamentListContract.TournamentListView {
    private TournamentPagerAdapter mAdapter;

    /**
     * Stays 0 when there are no arguments or when onCreate returns early for lack of tabs.
     */
    private long mMatchId;

    private RtlViewPager mViewContainer;

    private TabPageIndicator mIndicator;

    /**
     * Static, so it is shared by every instance; this class only resets it to 0 in onDestroy.
     */
    public static long sMainMatchStartTimestamp = 0;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Distinct values taken from DelayHolder events. While it holds any, requests to remove the
     * favor-tab icon are ignored.
     */
    private List<Long> mFavNewList = new ArrayList<>();

    // Reloads the tournaments every 30 seconds while the page is resumed
    private Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the fragment has lost its activity.
            if (mHandler == null || getActivity() == null) {
                return;
            }
            // Removing pending runs first leaves at most one queued run, even when onResume posts
            // while a delayed run is still waiting.
            mHandler.removeCallbacks(mMatchRunnable);
            getMvpPresenter().loadTournaments();
            mHandler.postDelayed(mMatchRunnable, 30 * 1000);
        }
    };

    @Override
    public TournamentListContract.TournamentListPresenter createMvpPresenter() {
        return new PlayingMatchPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        // Receives the tab list and match id that onCreate prepared.
        mAdapter = new TournamentPagerAdapter(getChildFragmentManager(), AppConfig.newsTabsList, mMatchId);
        mViewContainer = (RtlViewPager) view.findViewById(R.id.base_tournament_container);
        // Keeps one page on each side of the current page alive.
        mViewContainer.setOffscreenPageLimit(1);
        mViewContainer.setPageMargin(0);
        mViewContainer.setAdapter(mAdapter);
        mIndicator = (TabPageIndicator) view.findViewById(R.id.base_news_indicator);
        mIndicator.setViewPager(mViewContainer);
        mViewContainer.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        mViewContainer.addOnPageChangeListener(this);
        // Both the pager and the indicator report page changes to this fragment.
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_tournament_layout;
    }

    public static MatchOldFragment newInstance(long matchId) {
        MatchOldFragment fragment = new MatchOldFragment();
        Bundle args = new Bundle();
        args.putLong("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole life, including while paused.
        EventBus.getDefault().register(this);
        // The tabs are looked up in three steps: the in-memory list, then the database, then
        // CommonUtils.fetchNewsTabs. The list is checked again after each step.
        if (AppConfig.newsTabsList == null || AppConfig.newsTabsList.isEmpty()) {
            AppConfig.newsTabsList = AppDatabaseHelper.getNewsTabs(getActivity());
        }
        if (AppConfig.newsTabsList == null || AppConfig.newsTabsList.isEmpty()) {
            CommonUtils.fetchNewsTabs(getActivity());
        }
        // Still without tabs, the rest of onCreate is skipped: no favor index, no match id and no
        // guide popup.
        if (AppConfig.newsTabsList == null || AppConfig.newsTabsList.isEmpty()) {
            return;
        }
        // mFocusIndex becomes the first tab whose type is "favor"; with none it keeps its default
        // of 0.
        for (int i = 0; i < AppConfig.newsTabsList.size(); i++) {
            if (AppConfig.newsTabsList.get(i).type.equals("favor")) {
                mFocusIndex = i;
                break;
            }
        }
        if (getArguments() != null) {
            mMatchId = getArguments().getLong("matchId");
        }
        PopupManager.getInstance().showMatchGuide(getActivity());
    }

    public void getRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Posting without delay makes the first load run soon after every resume, and that run
        // then schedules the next one.
        mHandler.post(mMatchRunnable);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Stops polling, so no loads happen while the page is paused.
        mHandler.removeCallbacks(mMatchRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        CommonUtils.onPageDestroyed(getActivity());
        super.onDestroy();
        // The static is reset only after the superclass has finished destroying the fragment.
        sMainMatchStartTimestamp = 0;
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // The event name carries the page index, e.g. "live_top_tab_show_2" for the third page.
        MobclickAgent.onEvent(BaseApplication.getInstance(), "live_top_tab_show_" + position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void updateTournamentFragment(List<MatchEntity> list) {
        if (mAdapter == null || mViewContainer == null) {
            return;
        }
        // The polled matches go to the page that is shown, when the adapter still holds it.
        CommonTournamentFragment fragment = mAdapter.getFragment(mViewContainer.getCurrentItem());
        // If the adapter holds no fragment for the current position, that poll result is dropped.
        if (fragment != null) {
            fragment.updateMatchInfo(list);
        }
    }

    /**
     * Removes every entry equal to the event's timestamp, which may let a later disable request
     * clear the favor-tab icon.
     */
    public void onEventMainThread(TimestampHolder holder) {
        Iterator<Long> iterator = mFavNewList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == holder.timestamp) {
                iterator.remove();
            }
        }
        if (isDetached()) {
            return;
        }
    }

    /**
     * Adds the value only if it is not already present, so the list stays free of duplicates.
     * Unless the fragment is detached, it then shows the favor-tab icon.
     */
    public void onEventMainThread(DelayHolder holder) {
        boolean isAdd = true;
        Iterator<Long> iterator = mFavNewList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == holder.delayMillis) {
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            mFavNewList.add(holder.delayMillis);
        }
        if (isDetached()) {
            return;
        }
        notifySubscribaTab(true);
    }

    /**
     * true shows the icon; false clears it only when mFavNewList is empty.
     */
    public void onEventMainThread(EnabledFlagHolder holder){
        notifySubscribaTab(holder.enabled);
    }

    /**
     * Index of the "favor" tab that carries the icon, set in onCreate.
     */
    private int mFocusIndex;

    /**
     * select true puts the match_focus icon, 15dp square, at the right of the favor tab with 10px
     * padding. false removes all compound drawables, but only when mFavNewList is empty. A missing
     * tab view is skipped either way.
     */
    private void notifySubscribaTab(boolean select) {
        if (!select) {
            if (!mFavNewList.isEmpty()) {
                return;
            }
            TabPageIndicator.TabView tabView = mIndicator.getTabView(mFocusIndex);
            if (tabView != null) {
                tabView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            TabPageIndicator.TabView tabView = mIndicator.getTabView(mFocusIndex);
            if (tabView != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.match_focus);
                int drawableSize = CommonUtils.dip2px(getActivity(), 15);
                // setCompoundDrawables uses the drawable's own bounds, so they must be set here or
                // the icon has no size.
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                tabView.setCompoundDrawables(null, null, drawable, null);
                tabView.setCompoundDrawablePadding(10);
            }
        }
    }
}
