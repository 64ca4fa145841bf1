/*
 * Declares an empty presenter contract whose view type parameter is plain Object.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;

public interface CommonPresenterContract {
    interface CommonPresenter extends MvpPresenter<Object> {
    }
}
