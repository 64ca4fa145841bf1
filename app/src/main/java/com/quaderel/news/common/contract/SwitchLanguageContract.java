/*
 * The presenter's load takes no arguments. The view gets a single callback with the language data,
 * a flag saying whether it came from cache, and a flag saying whether an error occurred.
 */
package com.quaderel.news.common.contract;

import com.quaderel.news.entity.SwitchLanguageEntity;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface SwitchLanguageContract {
    public interface View2 extends MvpView {
        void onDataResponse(SwitchLanguageEntity data, boolean isCache, boolean hasError);
    }
    public interface Presenter extends MvpPresenter<View2> {
        void load();
    }
}
