/*
 * Keeps the photo viewer's title bar and current-photo state in step with the pager by writing the
 * position and model back into the activity's fields while pages scroll.
 */
package com.quaderel.news.ui.photo.album.activity;

import android.support.v4.view.ViewPager;

import com.quaderel.news.model.ThumbModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoShowActivityPageListener implements ViewPager.OnPageChangeListener {
    final PhotoShowActivity activity;

    PhotoShowActivityPageListener(PhotoShowActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // The counter is one-based: position 0 of 5 thumbs shows 1/5. This callback fires
        // repeatedly during a swipe, so these writes repeat too.
        activity.mTitleView.setTitle(String.valueOf(i + 1) + "/" + activity.mThumbModels.size());
        activity.mPosition = i;
        ThumbModel thumbModel = activity.mThumbModels.get(activity.mPosition);
        boolean isSelect = thumbModel.isSelect();
        // The right button mirrors the selection flag of the thumb at the current position.
        activity.mTitleView.setRightButton(isSelect);
        activity.mCurrentModel = activity.mThumbModels.get(i);
    }

    @Override
    public void onPageSelected(int i) {
        // Only instrumentation hooks run here; position and model are updated in onPageScrolled.
        NBSActionInstrumentation.onPageSelectedEnter(i,this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
