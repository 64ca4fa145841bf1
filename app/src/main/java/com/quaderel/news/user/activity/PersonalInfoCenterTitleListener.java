/*
 * Copies the header FloatingTextView's title-visibility callback onto the activity's toolbar
 * title, showing it when told the title is visible and hiding it otherwise. The padding and button
 * callbacks are ignored.
 */
package com.quaderel.news.user.activity;

import android.support.design.widget.FloatingTextView;
import android.view.View;

class PersonalInfoCenterTitleListener implements FloatingTextView.FloatingTextViewListener {
    final PersonalInfoCenterActivity activity;

    PersonalInfoCenterTitleListener(PersonalInfoCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaddingChanged(int padding) {
    }

    @Override
    public void onTitleVisibleChanged(boolean iVisible) {
        // The visibility is checked first, so repeated callbacks only set it when the state
        // actually changes.
        if (iVisible && this.activity.titleTextView.getVisibility() != View.VISIBLE) {
            this.activity.titleTextView.setVisibility(View.VISIBLE);
        } else if (!iVisible && this.activity.titleTextView.getVisibility() != View.GONE) {
            this.activity.titleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onButtonVisibleChanged(boolean iVisible) {
    }
}
