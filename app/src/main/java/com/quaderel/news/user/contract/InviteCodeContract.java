/*
 * Contract for fetching an invite code: requestInviteCode takes a request method string, and the
 * outcome reaches the view as an InviteCodeModel or an error string.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.model.InviteCodeModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public class InviteCodeContract {
    public interface Presenter extends MvpPresenter<View2> {
        void requestInviteCode(String requestMethod);
    }

    public interface View2 extends MvpView {
        void onResponseOk(InviteCodeModel obj);
        void onResponseError(String err);
    }
}
