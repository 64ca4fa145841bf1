/*
 * Declares a share presenter that is bound to Object rather than to a view interface.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;

public interface ShareContract {
    interface ShareContractPresenter extends MvpPresenter<Object> {

    }
}
