package com.quaderel.news.user.activity;

import android.support.design.widget.FloatingTextView;

class PersonalInfoCenterActivity$3 implements FloatingTextView.FloatingTextViewListener {
    final PersonalInfoCenterActivity activity;

    PersonalInfoCenterActivity$3(PersonalInfoCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaddingChanged(int padding) {
    }

    @Override
    public void onTitleVisibleChanged(boolean iVisible) {
        // The visibility is checked first, so repeated callbacks only set it when the state
        // actually changes. 0 is VISIBLE and 8 is GONE.
        if (iVisible && this.activity.titleTextView.getVisibility() != 0) {
            this.activity.titleTextView.setVisibility(0);
        } else if (!iVisible && this.activity.titleTextView.getVisibility() != 8) {
            this.activity.titleTextView.setVisibility(8);
        }
    }

    @Override
    public void onButtonVisibleChanged(boolean iVisible) {
    }
}
