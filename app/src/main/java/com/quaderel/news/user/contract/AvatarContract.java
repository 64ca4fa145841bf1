/*
 * Pairs one presenter call, loadAvatarList, with one view callback, notifyListView, which receives
 * a list of AvatartModel items.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

public interface AvatarContract {
    interface View2 extends MvpView {
        void notifyListView(List<AvatartModel> list);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadAvatarList();
    }
}
