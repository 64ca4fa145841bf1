/*
 * Presenter for BareContract that holds a FollowRequest created from the same tag it passes to
 * BasePresenter; it adds no methods of its own.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.common.contract.BareContract;
import com.quaderel.news.common.request.FollowRequest;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class FollowPresenter extends BasePresenter<BareContract.View2> implements BareContract.Presenter {

    FollowRequest request;

    public FollowPresenter(String tag) {
        super(tag);

        request = new FollowRequest(tag);
    }
}
