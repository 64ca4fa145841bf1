/*
 * Ties the record contract's view to BasePresenter; beyond passing TAG to the base class, it adds
 * nothing.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.RecordContract;

public class UserAccountPresenter extends BasePresenter<RecordContract.View2> implements RecordContract.Presenter {
    public UserAccountPresenter(String TAG) {
        super(TAG);
    }
}
