/*
 * Presenter bound to SimpleContract views, with no behaviour beyond what BasePresenter provides
 * for the given tag.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.SimpleContract;

public class UserActionPresenter extends BasePresenter<SimpleContract.View2> implements SimpleContract.Presenter{
    public UserActionPresenter(String tag) {
        super(tag);
    }
}
