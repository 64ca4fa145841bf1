/*
 * Binds the topic contract's view and presenter types to BasePresenter under a source tag, adding
 * no requests or state of its own.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.TopicContract;

public class NewsTopicPresenter extends BasePresenter<TopicContract.TopicView> implements TopicContract.TopicPresenter {

    public NewsTopicPresenter(String sourceTag) {
        super(sourceTag);
    }
}
