/*
 * setViewPager builds one TabView per adapter page, labelled with the page title, and makes this
 * view the pager's page-change listener, so selection follows onPageSelected. Each tab remembers
 * its index, and a tap sets the pager to that index, which calls back onPageSelected to update the
 * strip. Events are forwarded to the listener given to setOnPageChangeListener, so other code
 * should register there rather than on the pager.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of page titles above a pager: tapping a title turns to its page and the
 * current page's title is selected and scrolled into view. It takes the pager's page-change
 * listener and passes the events on to its own listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any page-change listener already set on the pager with this view.
        pager.setOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(getContext());
            tab.index = i;
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(tabClickListener);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page on setup, since no onPageSelected arrives for it.
        setCurrentItem(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The title view of the page, or null when there is none.
     */
    public TabView getTabView(int index) {
        return index >= 0 && index < tabLayout.getChildCount() ? (TabView) tabLayout.getChildAt(index) : null;
    }

    private void setCurrentItem(int index) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Only the tab at index is marked selected; its text colour comes from the TabView
            // colour list.
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        final View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so the scroll reads tab positions after layout; right after setViewPager the
            // new tabs have not been laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: its left edge minus half the free space. Example: a 300 px
                    // view and a 100 px tab at left 500 scroll to 400; HorizontalScrollView clamps
                    // targets out of range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs exist only after setViewPager, so viewPager is already set when this runs.
            viewPager.setCurrentItem(((TabView) v).index);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    public static class TabView extends TextView {
        /**
         * Set by setViewPager when the tab is created; private, but the outer class can read it.
         */
        private int index;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            // Green text while selected, grey otherwise; the empty state set matches every state,
            // so it must come last.
            setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xff16b13a, 0xff555555}));
        }
    }
}
