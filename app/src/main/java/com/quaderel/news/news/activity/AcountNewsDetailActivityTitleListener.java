/*
 * Routes title bar clicks to the account news detail activity: left finishes it, right opens
 * comments and sends a "news_comment_click" sensor event, and the second right button runs the
 * base handler and then changeQuickView.
 */
package com.quaderel.news.news.activity;

import com.quaderel.news.view.TitleView;

class AcountNewsDetailActivityTitleListener extends TitleView.BaseTitleViewListener {
    final AcountNewsDetailActivity activity;

    AcountNewsDetailActivityTitleListener(AcountNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked() {
        activity.finish();
    }

    @Override
    public void onRightClicked() {
        activity.gotoComment();
        activity.sensorEvent("news_comment_click", "top", "top");
    }

    @Override
    public void onRight1Clicked() {
        super.onRight1Clicked();
        activity.changeQuickView();
    }
}
