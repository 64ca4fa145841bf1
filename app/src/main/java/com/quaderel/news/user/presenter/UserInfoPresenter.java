/*
 * Ties the share contract's view to BasePresenter; beyond passing TAG to the base class, it adds
 * nothing.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.ShareContract;

public class UserInfoPresenter extends BasePresenter<ShareContract.View2> implements ShareContract.Presenter {
    public UserInfoPresenter(String TAG) {
        super(TAG);
    }
}
