/*
 * Runs once, posted from PersonalInfoCenterActivity.onCreate. It measures where the toolbar landed
 * on screen and, when the toolbar is at the very top, turns on fitsSystemWindows and gives it a
 * negative top margin equal to the status bar height.
 */
package com.quaderel.news.user.activity;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quaderel.news.util.CommonUtils;

class PersonalInfoCenterToolbarFitter implements Runnable {
    final PersonalInfoCenterActivity activity;

    PersonalInfoCenterToolbarFitter(PersonalInfoCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(14)
    public void run() {
        Rect rect = new Rect();
        this.activity.toolbar.getGlobalVisibleRect(rect);
        // A top at or above 0 means the toolbar sits under the status bar. Only then is it pulled
        // up by the status bar height, so the fitsSystemWindows padding does not push it down
        // twice.
        if (rect.top <= 0) {
            this.activity.toolbar.setFitsSystemWindows(true);
            // The cast requires the toolbar's layout params to be FrameLayout params. The margin
            // overwrites any earlier top margin; for example, a 24 px status bar gives topMargin
            // -24.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.activity.toolbar.getLayoutParams();
            layoutParams.topMargin = -CommonUtils.getStatusBarHeight(this.activity);
            this.activity.toolbar.setLayoutParams(layoutParams);
        }
    }
}
