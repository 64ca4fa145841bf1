/*
 * Variant of the article detail screen for account posts. It reads the article id from an
 * account-news link, shows the account-style comment button with the comment total, and sends
 * tracking events tagged with the article id.
 */
package com.quaderel.news.news.activity;

import com.quaderel.news.util.EventTracker;
import com.alnodor.news.core.scheme.AccountNewsSchemer;

/**
 * An article posted by an account (af://acount_news/<id>): the article detail with the account
 * style comment button.
 */
public class AcountNewsDetailActivity extends NewsDetailActivity {

    @Override
    String parseNewsId() {
        // If the intent does not parse as an account-news link, schemer is null and the returned
        // id is null.
        AccountNewsSchemer schemer = (AccountNewsSchemer) new AccountNewsSchemer.Builder().build().parseIntent(getIntent());
        return schemer == null ? null : schemer.newsId;
    }

    @Override
    void setupTitle(String commentTotal) {
        mTitleView.setRightButtonForAcountNews(commentTotal);
        mTitleView.setTitleViewListener(new AcountNewsDetailActivityTitleListener(this));
    }

    void sensorEvent(String event, String position, String type) {
        // Each event carries article_id, position and type under the given event name.
        new EventTracker.EventBuilder().put("article_id", mNewsId).put("position", position).put("type", type)
                .setEventName(event).send(this);
    }
}
