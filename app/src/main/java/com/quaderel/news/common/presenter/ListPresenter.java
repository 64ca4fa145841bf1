/*
 * Presenter for SimpleContract that only passes its tag to BasePresenter and defines no requests
 * or methods.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.common.contract.SimpleContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class ListPresenter extends BasePresenter<SimpleContract.View2> implements SimpleContract.Presenter {

    public ListPresenter(String tag) {
        super(tag);

    }
}
