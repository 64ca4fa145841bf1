/*
 * Keeps the rebirth counter on the race detail screen in step with RaceCountdownManager: each
 * count change is formatted into the resurrect string and shown in tv_rebirth_count.
 */
package com.quaderel.news.user.activity;

import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.user.helper.RaceCountdownManager;

class RaceDetailRebirthCountListener implements RaceCountdownManager.CountListener {
    final RaceDetailActivity activity;

    RaceDetailRebirthCountListener(RaceDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The view is looked up again on every change, so tv_rebirth_count must be in the activity's
     * current layout whenever the manager reports a count.
     */
    @Override
    public void onCountChanged(int newCount) {
        ((TextView) this.activity.findViewById(R.id.tv_rebirth_count)).setText(this.activity.getString(R.string.resurrect, new Object[]{"" + newCount}));
    }
}
