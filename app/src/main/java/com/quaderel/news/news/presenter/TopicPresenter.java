/*
 * Presenter for the external-info contract; its only code is a constructor handing the tag to the
 * base presenter.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.ExternalInfoContract;

public class TopicPresenter extends BasePresenter<ExternalInfoContract.ExternalInfoView> implements ExternalInfoContract.ExternalInfoPresenter{
    public TopicPresenter(String tag) {
        super(tag);
    }

}
