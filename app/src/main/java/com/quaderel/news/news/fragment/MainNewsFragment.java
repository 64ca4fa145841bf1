/*
 * Shows the home news tabs as swipeable pages, with a horizontal label strip that follows the
 * current page. setupScreenFragments copies AppConfig.homeTabs into mData for a NewsPagerAdapter,
 * and setupNavigation then builds strip labels from that same mData. Selecting a page posts a
 * ScrollState, stores the index through MmkvPrefs, logs two analytics events and moves the strip
 * highlight, mirrored in right-to-left layouts. EventBus handlers react to WidthHolder,
 * BackToFirstTabEvent and TabSelection; a TabSelection can insert a new tab and rebuild the strip.
 */
package com.quaderel.news.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.NaviAdapter;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.adapter.NewsPagerAdapter;
import com.quaderel.news.news.contract.ExternalInfoContract;
import com.quaderel.news.news.presenter.TopicPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.alnodor.news.core.event.BackToFirstTabEvent;
import com.alnodor.news.core.event.DismissHolder;
import com.alnodor.news.core.event.RetryHolder;
import com.alnodor.news.core.event.ScrollState;
import com.alnodor.news.core.event.TabSelection;
import com.alnodor.news.core.event.WidthHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MainNewsFragment extends MvpFragment<ExternalInfoContract.ExternalInfoView, ExternalInfoContract.ExternalInfoPresenter> implements ViewPager.OnPageChangeListener, ExternalInfoContract.ExternalInfoView {
    
    private RtlViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private NaviAdapter mNavigationAdapter;
    private TopLayoutManager mLayoutManager;
    /**
     * Positions that have been selected at least once. This decides the first flag of each
     * ScrollState, and it is never cleared.
     */
    private List<Integer> refreshList = new ArrayList<>();

    private NaviAdapter.OnNaviSelectedListener naviClickListener = new NaviAdapter.OnNaviSelectedListener() {
        @Override
        public void onNaviSelected(int position) {
            // Jumps without animation. onPageSelected then fires if the index changed.
            mViewPager.setCurrentItem(position, false);
        }
    };
    
    @Override
    protected void initView(View view) {
        // Takes views from the view passed in.
        mViewPager = (RtlViewPager) view.findViewById(R.id.base_news_container);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(5);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mLayoutManager = new TopLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void setListener() {
        // setOnPageChangeListener replaces any listener set the same way. Listeners added with
        // addOnPageChangeListener stay in place.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_news_layout;
    }

    @Override
    public ExternalInfoContract.ExternalInfoPresenter createMvpPresenter() {
        return new TopicPresenter(getRequestTag());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupNavigation reads the mData that setupScreenFragments assigns, so the pages must be
        // built first.
        setupScreenFragments(mViewPager);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setupNavigation();
    }

    private void setupNavigation() {
        List<NaviModel> list = new ArrayList<>();
        // One label per non-null tab, with only index 0 preselected. A null tab shifts later
        // labels one index behind their pages.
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
        // A new adapter on each call resets the highlight to the first label.
        mNavigationAdapter = new NaviAdapter(getActivity(), list, naviClickListener);
        mRecyclerView.setAdapter(mNavigationAdapter);
    }

    private NewsPagerAdapter adapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // The first flag is true only on the first visit to a position. Selecting 1, 2, then 1
        // posts true, true, false.
        EventBus.getDefault().post(new ScrollState(!refreshList.contains(position), position));
        if (!refreshList.contains(position)) {
            refreshList.add(position);
        }
        // Persists the selected index. onCreate resets the stored value to 0.
        MmkvPrefs.setMainPagePosition(getContext(), position);
        // The event name carries the index; page 3 logs "main_top_tab_show_3".
        MobclickAgent.onEvent(BaseApplication.getInstance(), "main_top_tab_show_" + position);
        try {
            JSONObject obj = new JSONObject();
            // tab_name is the pager adapter's title for this page. A JSONException from put is
            // only printed, which skips tracking but lets the rest of the selection handling run.
            obj.put("tab_name", adapter.getPageTitle(position));
            EventTracker.trackEvent(BaseApplication.getInstance(), "news_tab_click", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The strip may not exist yet. Both return paths call onPageSelectedExit to pair with the
        // enter call.
        if (mNavigationAdapter == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (LocaleUtils.isRtlLayout()) {
            // In right-to-left layouts the strip is mirrored. With 4 labels, page 0 highlights
            // strip index 3.
            position = mNavigationAdapter.getItemCount() - 1 - position;
            mNavigationAdapter.selectItem(position);
            // The offset is half of getScreenSize()[0] minus dip2px of 50. For 1080 and 150 that
            // is 390.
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
    public void onPageScrollStateChanged(int state) {

    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate. Handlers are found by the onEvent name prefix.
        EventBus.getDefault().register(this);
        // Starts the stored position at the first page, which setupScreenFragments also shows.
        MmkvPrefs.setMainPagePosition(getContext(), 0);
    }
    
    @Override
    public void onDestroy() {
        // Unregisters before the pages are cleared so no handler runs during teardown.
        EventBus.getDefault().unregister(this);
        if (adapter != null)
            adapter.clearTabs();
        super.onDestroy();
    }
    
    public void onEvent(WidthHolder s) {
        // Runs on the posting thread, as onEvent handlers do. A zero width asks for a retry of the
        // page now shown; any other width is ignored.
        if (s.width == 0) {
            EventBus.getDefault().post(new RetryHolder(mViewPager.getCurrentItem()));
        }
    }
    
    public void onEvent(BackToFirstTabEvent t) {
        // No-op when the view is gone or the first page is already shown.
        if (mViewPager != null && mViewPager.getCurrentItem() > 0)
            mViewPager.setCurrentItem(0);
    }

    public void onEventMainThread(TabSelection selection) {
        // When the tab or mData is null, nothing is inserted, but the pager is still notified and
        // moved back to page 0.
        if (selection.tab != null && mData != null) {
            // Example: with mData ids [1, 2, 3], a tab with id 7 at position 1 gives [1, 7, 2, 3]
            // and four labels. A tab with id 2 inserts nothing.
            boolean isFind = false;
            for (TabsDbModel tab : mData) {
                // A matching id counts as found, so no insert happens.
                if (selection.tab.getId() == tab.getId()) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind){
                // Throws if selection.position is past the end of mData. The strip labels are
                // rebuilt so they stay in step with the pages.
                mData.add(selection.position, selection.tab);
                setupNavigation();
                // The rebuilt strip marks index 0. In right-to-left layouts the highlight moves to
                // the last label, which mirrors page 0.
                mNavigationAdapter.selectItem(LocaleUtils.isRtlLayout() ? mNavigationAdapter.getItemCount() - 1 : 0);
            }
        }
        // Runs whether or not a tab was inserted.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Carries the hidden flag as given to the view holders that listen for it.
        EventBus.getDefault().post(new DismissHolder(hidden));
    }

    /**
     * Private copy of AppConfig.homeTabs shared by the pager and the strip; TabSelection inserts
     * into it.
     */
    List<TabsDbModel> mData;
    private void setupScreenFragments(ViewPager viewPager) {
        // Reloads only when the cache is null or empty. Unlike the check before it, the final
        // check returns only on null, so an empty list still goes ahead and yields zero pages and
        // no labels.
        if (AppConfig.homeTabs == null || AppConfig.homeTabs.isEmpty()) {
            AppConfig.homeTabs = AppDatabaseHelper.getTabs(getActivity());
            if (AppConfig.homeTabs == null || AppConfig.homeTabs.isEmpty()) {
                CommonUtils.loadDefaultTabs(getActivity());
            }
            if (AppConfig.homeTabs == null) {
                return;
            }
        }
        // Turns the tabs-changed flag off whenever a rebuild happens while the fragment is
        // attached.
        if (getActivity() != null && MmkvPrefs.isTabsChanged(getActivity())) {
            MmkvPrefs.setTabsChanged(getActivity(),false);
        }
        // The copy keeps inserts from TabSelection out of the shared AppConfig.homeTabs.
        mData = new ArrayList<>(AppConfig.homeTabs);
        adapter = new NewsPagerAdapter(getChildFragmentManager(), mData);
        viewPager.setAdapter(adapter);
        // Every rebuild starts on the first page.
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }
}
