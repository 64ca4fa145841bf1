/*
 * Presenter for NoticeContract that only forwards its tag to BasePresenter; it declares no
 * requests or methods.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.common.contract.NoticeContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class SettingsPresenter extends BasePresenter<NoticeContract.View2> implements NoticeContract.Presenter {

    public SettingsPresenter(String tag) {
        super(tag);
    }
}
