package com.quaderel.news.news.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface ShareContract {
    /**
     * The presenter is typed on the bare MvpView, so no view contract of its own binds it.
     */
    interface ShareContractPresenter extends MvpPresenter<MvpView> {

    }
}
