/*
 * Routes title bar clicks to the news detail activity: left finishes it, right opens comments and
 * sends a comment event, and the second right button runs the base handler and then
 * changeQuickView.
 */
package com.quaderel.news.news.activity;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.view.TitleView;

class NewsDetailActivityTitleListener extends TitleView.BaseTitleViewListener {
    final NewsDetailActivity activity;

    NewsDetailActivityTitleListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked() {
        activity.finish();
    }

    @Override
    public void onRightClicked() {
        activity.gotoComment();
        EventTracker.EventBuilder eventBuilder = new EventTracker.EventBuilder();
        // The event sends article id "0" when mNewsSchemer is null, so it still goes out with the
        // type article_top_right_btn.
        eventBuilder.put("article_id", activity.mNewsSchemer != null ? activity.mNewsSchemer.newsId : "0").put("type","article_top_right_btn").setEventName("af_comment_stat").send(BaseApplication.getInstance());
    }

    @Override
    public void onRight1Clicked() {
        super.onRight1Clicked();
        activity.changeQuickView();
    }
}
