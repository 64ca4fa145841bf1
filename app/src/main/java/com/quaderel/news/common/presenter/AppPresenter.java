/*
 * Presenter for PlaceholderContract with an untyped view; it only forwards its tag to
 * BasePresenter and adds no behaviour.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.common.contract.PlaceholderContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class AppPresenter extends BasePresenter<Object> implements PlaceholderContract.Presenter {
    public AppPresenter(String tag) {
        super(tag);

    }
}
