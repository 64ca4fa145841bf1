/*
 * Sets up the shared title bar of the user screens.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;

import com.quaderel.news.R;
import com.quaderel.news.view.TitleView;

/**
 * The title bar of the user screens: the screen's title and a back button that closes it.
 */
final class TitleBars {
    /**
     * A private constructor: only the static method is meant for use.
     */
    private TitleBars() {
    }

    /**
     * This must run after setContentView, since it looks up user_title in the activity's layout.
     * The back button just finishes the activity, and the returned view lets callers change the
     * bar further.
     */
    static TitleView setup(final Activity activity, int titleRes) {
        TitleView titleView = (TitleView) activity.findViewById(R.id.user_title);
        titleView.setLeftButton(activity.getString(R.string.user_back));
        titleView.setTitle(activity.getString(titleRes));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                activity.finish();
            }
        });
        return titleView;
    }
}
