/*
 * Posted runnable that, once the download dialog's scroll view has its height, caps that height
 * relative to the screen width so long release notes scroll instead of stretching the dialog.
 */
package com.quaderel.news.common.activity;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;

class DownloadScrollHeightLimiter implements Runnable {
    final DownloadActivity activity;
    final ScrollView scrollView;

    DownloadScrollHeightLimiter(DownloadActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // This runs after layout, so the activity may already be finishing or the scroll view may
        // be gone.
        if(activity.isFinishing() || scrollView == null) return;
        int msrH = scrollView.getHeight();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // The scroll view height is capped at two thirds of the screen width, for example 720 px
        // wide gives at most 480 px. A shorter view is left unchanged.
        int mH = screenWidth * 2 / 3;
        if(msrH > mH) {
            ViewGroup.LayoutParams layoutScroll = scrollView.getLayoutParams();
            layoutScroll.height = mH;
            // Setting the changed layout params asks for a new layout pass, so the cap takes
            // effect at once.
            scrollView.setLayoutParams(layoutScroll);
        }

    }
}
