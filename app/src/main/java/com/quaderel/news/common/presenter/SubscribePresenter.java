/*
 * Presenter for EmptyContract that only forwards its tag to BasePresenter and adds nothing else.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.common.contract.EmptyContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class SubscribePresenter extends BasePresenter<EmptyContract.View2> implements EmptyContract.Presenter {
    public SubscribePresenter(String tag) {
        super(tag);
    }
}
