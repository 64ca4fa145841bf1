/*
 * Shows one page per tab in a swipeable pager, plus a horizontal strip of tab labels that follows
 * the current page. setupScreenFragments copies AppConfig.matchTabs into mData and hands it to a
 * VideoPagerAdapter; when that list is empty it first fills it from the database or from defaults.
 * setupNavigation builds the strip labels from the same mData, so it must run after
 * setupScreenFragments. Selecting a page posts a PageSelectedEvent, records the static
 * pagePosition and moves the strip highlight, mirrored in right-to-left layouts. A
 * TabsUpdatedEvent rebuilds both the pager and the strip.
 */
package com.quaderel.news.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.adapter.NaviAdapter;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.ShareContract;
import com.quaderel.news.news.presenter.NewsObjectPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.TabPageIndicator;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.alnodor.news.core.event.TabsUpdatedEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BaseVideoFragment extends MvpFragment<Object, ShareContract.ShareContractPresenter> implements ViewPager.OnPageChangeListener {
    
    /**
     * Index of the last page selected. It is static, so all instances share it, and onDestroy does
     * not reset it.
     */
    public static int pagePosition;
    private RtlViewPager mViewPager;
    private TabPageIndicator indicator;
    private RecyclerView mRecyclerView;
    private NaviAdapter mNavigationAdapter;
    private TopLayoutManager mLayoutManager;
    /**
     * Positions that have been selected at least once; this sets the refreshed flag of
     * PageSelectedEvent. It is never cleared, not even when a TabsUpdatedEvent rebuilds the pages.
     */
    private List<Integer> refreshList = new ArrayList<>();
    /**
     * Set to the current time in onCreate and back to 0 in onDestroy. Because it is static, a
     * second instance overwrites it.
     */
    public static long sMainVideoStartTimestamp;
    /**
     * Private copy of the tab list that backs both the pager and the strip. VideoPagerAdapter
     * keeps this same list object, so adapter.clear() also empties mData.
     */
    List<TabsDbModel> mData;
    
    /**
     * Tapping a label jumps to the page with the same index, without animation. When that index
     * differs from the current page, onPageSelected then moves the highlight. Label and page
     * indices match only while mData has no null entries, because setupNavigation skips nulls.
     */
    private NaviAdapter.OnNaviSelectedListener naviClickListener = new NaviAdapter.OnNaviSelectedListener() {
        @Override
        public void onNaviSelected(int position) {
            mViewPager.setCurrentItem(position, false);
        }
    };
    
    @Override
    protected void initView(View view) {
        mViewPager = (RtlViewPager) getView().findViewById(R.id.base_news_container);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(5);
        // Each call to setupScreenFragments builds a new adapter over a new copy of the tabs.
        // onActivityCreated calls it again, replacing the adapter set here.
        setupScreenFragments(mViewPager);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mLayoutManager = new TopLayoutManager(getContext());
        // The strip's layout manager is attached to the RecyclerView only in onActivityCreated.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }
    
    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(this);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.base_news_layout;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        sMainVideoStartTimestamp = System.currentTimeMillis();
        // Registers before super.onCreate runs. Greenrobot EventBus finds handlers by the onEvent
        // name prefix, so renaming onEventMainThread stops TabsUpdatedEvent delivery.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Unregisters first so that no TabsUpdatedEvent can rebuild the pages during teardown.
        EventBus.getDefault().unregister(this);
        if (adapter != null)
            adapter.clear();
        if (mViewPager != null) {
            mViewPager = null;
        }
        sMainVideoStartTimestamp = 0L;
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs onPageStart here with onPageEnd in onPause by the same simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    /**
     * Stays null until setupScreenFragments finds at least one tab. The TabsUpdatedEvent handler
     * uses that as its readiness check.
     */
    private VideoPagerAdapter adapter;
    
    /**
     * A change to the tabs rebuilds the pages and the label strip from the updated tabs.
     */
    public void onEventMainThread(TabsUpdatedEvent t) {
        // Events that arrive before both the pager adapter and the strip exist are dropped. The
        // rebuild takes AppConfig.matchTabs as it stands and reloads from the database only when
        // that list is null or empty. The highlight returns to the first label.
        if (adapter != null && mNavigationAdapter != null) {
            setupScreenFragments(mViewPager);
            setupNavigation();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no tabs can be loaded, mData stays null and the loop in setupNavigation throws.
        setupScreenFragments(mViewPager);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setupNavigation();
    }

    private void setupNavigation() {
        List<NaviModel> list = new ArrayList<>();
        // One label per non-null tab. For example, tabs [A, null, B] give labels [A, B], so page 2
        // shows B while B's label sits at index 1. Only index 0 is preselected, so if the first
        // tab is null, no label starts highlighted.
        for (int i = 0; i < mData.size(); i++) {
            TabsDbModel title = mData.get(i);
            if (title != null) {
                NaviModel model = new NaviModel();
                model.text = title.label;
                if (i == 0) {
                    model.isSelect = true;
                }
                list.add(model);
            }
        }
        // A new adapter on each call drops the previous highlight.
        mNavigationAdapter = new NaviAdapter(getActivity(), list, naviClickListener);
        mRecyclerView.setAdapter(mNavigationAdapter);
    }

    @Override
    public ShareContract.ShareContractPresenter createMvpPresenter() {
        return new NewsObjectPresenter(getRequestTag());
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The event carries the hidden argument exactly as given: true when this fragment has just
        // been hidden.
        EventBus.getDefault().post(new HiddenChangedEvent(hidden));
    }
    
    private void setupScreenFragments(ViewPager viewPager) {
        // Tabs are looked up in order: the static cache, then the database, then defaults. The
        // check is repeated after loadDefaultTabs because the result is read back from
        // AppConfig.matchTabs. If the list is still empty, the method returns and leaves mData and
        // the adapter at their earlier values, or null.
        if (AppConfig.matchTabs == null || AppConfig.matchTabs.isEmpty()) {
            AppConfig.matchTabs = AppDatabaseHelper.getSecondaryTabs(getActivity());
            if (AppConfig.matchTabs == null || AppConfig.matchTabs.isEmpty()) {
                CommonUtils.loadDefaultTabs(getActivity());
            }
            if (AppConfig.matchTabs == null || AppConfig.matchTabs.isEmpty()) {
                return;
            }
        }
        // Copies the list so that edits to mData, or clear() in the adapter, never change the
        // shared AppConfig.matchTabs.
        mData = new ArrayList<>(AppConfig.matchTabs);
        adapter = new VideoPagerAdapter(getChildFragmentManager(), mData);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void onPageSelected(int position) {
        // Every return path calls onPageSelectedExit to pair with this enter call.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // refreshed is true only on the first selection of a position. Selecting 2, then 3, then 2
        // again posts true, true, false.
        EventBus.getDefault().post(new PageSelectedEvent(!refreshList.contains(position), position));
        if (!refreshList.contains(position)) {
            refreshList.add(position);
        }
        // Stored before the strip check, so it updates even before the strip exists.
        pagePosition = position;
        if (mNavigationAdapter == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (LocaleUtils.isRtlLayout()) {
            // In right-to-left layouts the strip runs opposite to the pages. With 5 labels, page 1
            // highlights strip index 5 - 1 - 1 = 3.
            position = mNavigationAdapter.getItemCount() - 1 - position;
            mNavigationAdapter.selectItem(position);
            // The offset is half of getScreenSize()[0] minus dip2px of 50. With 1080 and 150 that
            // gives 540 - 150 = 390, which is used as the scroll offset for the highlighted label.
            int left = CommonUtils.dip2px(getActivity(), 50.0F);
            int padding = (CommonUtils.getScreenSize(getActivity())[0] / 2 - left);
            mLayoutManager.scrollToPositionWithOffset(position, padding);
        } else {
            mNavigationAdapter.selectItem(position);
            int left = CommonUtils.dip2px(getActivity(), 50.0F);
            int padding = (CommonUtils.getScreenSize(getActivity())[0] / 2 - left);
            mLayoutManager.scrollToPositionWithOffset(position, padding);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }
    
    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }
    
    /**
     * Builds one NewsLatestFragment per tab on demand. It keeps the list it receives rather than a
     * copy.
     */
    class VideoPagerAdapter extends RtlFragmentStatePagerAdapter {
        private List<TabsDbModel> tabs;
        
        public VideoPagerAdapter(FragmentManager fm, List<TabsDbModel> mData) {
            super(fm);
            this.tabs = mData;
        }
        
        @Override
        public Fragment getRtlItem(int position) {
            // Each page gets its tab, its index and the tab label, or "all" when the tab is null.
            return NewsLatestFragment.newInstance(this.tabs.get(position), position, this.tabs.get(position) == null ? "all" : this.tabs.get(position).label);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabs.get(position).label;
        }
        
        @Override
        public int getCount() {
            // Returns zero after clear() has set the list to null.
            if (tabs == null)
                return 0;
            return tabs.size();
        }
        
        public void clear() {
            // Does nothing on a null or empty list. Otherwise it empties the list, notifies the
            // pager while tabs is still non-null so getCount reports 0, then drops the reference.
            if (tabs != null && !tabs.isEmpty()) {
                tabs.clear();
                notifyDataSetChanged();
                tabs = null;
            }
        }
        
        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so the pages always follow the current list.
            return POSITION_NONE;
        }
    }
    
    public static class HiddenChangedEvent {
        /**
         * Holds the hidden flag passed to onHiddenChanged, despite its name.
         */
        public boolean visible;
    
        public HiddenChangedEvent(boolean visible) {
            this.visible = visible;
        }
    }
    
    public static class PageSelectedEvent {
    
        /**
         * True only on the first selection of this position during this fragment instance's life.
         */
        public boolean refreshed;
        public int position;
    
        public PageSelectedEvent(boolean refreshed, int position) {
            this.refreshed = refreshed;
            this.position = position;
        }
    }
    
    public void getRefresh() {
    
    }
}
