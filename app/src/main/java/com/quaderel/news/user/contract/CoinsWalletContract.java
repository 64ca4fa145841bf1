/*
 * Contract for the coins wallet, declared as a plain class that only groups two nested interfaces.
 */
package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.model.CoinsWalletModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public class CoinsWalletContract {
    public interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes the Activity, while getCoinsWalletByUser takes a request method string instead.
         */
        void getCoinsWallet(Activity activity);

        void getCoinsWalletByUser(String requestMethod);
    }

    public interface View2 extends MvpView {

        /**
         * Success and failure arrive through separate callbacks, and the failure carries the
         * Volley error.
         */
        void onResponseCoinsWalletOk(CoinsWalletModel model);

        void onResponseCoinsWalletError(VolleyError error);
    }
}
