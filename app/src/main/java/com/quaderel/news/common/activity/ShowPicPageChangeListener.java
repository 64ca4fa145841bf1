/*
 * Keeps a ShowPicActivity in step with its ViewPager. On each page selection it stops the
 * animation of the picture being left, moves the shared schemer index to the pager's item, updates
 * the "n/total" counter and the save button, and restarts the new picture's animation. It reads
 * and writes the activity's fields directly, so pager, cache, mSchemer, viewMap, mPageTv and
 * saveView must be set before the pager calls back.
 */
package com.quaderel.news.common.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaderel.news.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowPicPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowPicActivity activity;

    ShowPicPageChangeListener(ShowPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Runs on every scroll frame, so a single swipe writes many log lines.
        Logger.error("ShowPicActivity", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int index) {
        NBSActionInstrumentation.onPageSelectedEnter(index, this);
        // The new page comes from the pager; the index argument only goes to the instrumentation.
        // Swiping from the second to the third of five pictures: the GIF at index 1 is stopped,
        // index becomes 2, the counter shows "3/5", and the GIF at index 2 restarts if its flag is
        // true and its drawable exists.
        int currentItem = activity.pager.getCurrentItem();
        // cache.get returns null for a url that is not a key, which would throw on booleanValue.
        // The cache map is built with every url as a key.
        if(activity.cache.get(activity.mSchemer.urls.get(activity.mSchemer.index)).booleanValue()) {
            // A viewMap entry, the view it wraps and that view's GIF drawable may each be missing,
            // so all three are checked before stopping.
            if((activity.viewMap.get(Integer.valueOf(activity.mSchemer.index))) != null && (activity.viewMap.get(Integer.valueOf(activity
                    .mSchemer.index))).get() != null && ((activity.viewMap.get(Integer.valueOf(activity
                            .mSchemer.index))).get().getGifDrawable() != null)) {
            (activity.viewMap.get(Integer.valueOf(activity.mSchemer.index))).get().getGifDrawable().stop();
            }
        }

        // The schemer index is updated here, so the check above uses the old page and the checks
        // below use the new one.
        activity.mSchemer.index = currentItem;
        // The counter is one-based, so the first page reads "1/n".
        activity.mPageTv.setText((currentItem + 1) + "/" + activity.mSchemer.urls.size());
        // Saving is offered only once the current picture's cache flag is true.
        if(activity.cache.get(activity.mSchemer.urls.get(currentItem)).booleanValue()) {
            activity.saveView.setVisibility(View.VISIBLE);
        }
        else {
            activity.saveView.setVisibility(View.GONE);
        }

        // For the new page, the same null checks guard the call on its GIF drawable.
        if(activity.cache.get(activity.mSchemer.urls.get(activity.mSchemer.index)).booleanValue()) {
            if((activity.viewMap.get(Integer.valueOf(activity.mSchemer.index))) != null && (activity.viewMap.get(Integer.valueOf(activity
                    .mSchemer.index))).get() != null && ((activity.viewMap.get(Integer.valueOf(activity
                    .mSchemer.index))).get().getGifDrawable() != null)) {
            (activity.viewMap.get(Integer.valueOf(activity.mSchemer.index))).get().getGifDrawable().startFromFirstFrame();
            }
        }

        NBSActionInstrumentation.onPageSelectedExit();
    }
}
