/*
 * Declares an empty presenter whose view type is plain Object.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.mvp.base.core.MvpPresenter;

public interface PlaceholderContract {
    public interface Presenter extends MvpPresenter<Object> {

    }
}
