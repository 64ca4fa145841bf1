/*
 * Serves a coins wallet screen. getCoinsWalletByUser sends a GET to the mycoin list endpoint with
 * an optional timezone and start-day filter. It hands the parsed AFCoinsModel's data to the view,
 * or hands over the VolleyError when the request fails. getCoinsWallet never requests the wallet:
 * it looks at the stored share code and ends in the login flow. Each view call is guarded by
 * isViewAttached, so a reply that arrives after the view detaches is dropped.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.AFCoinsModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.CoinsWalletContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.ResultCallback;
import com.quaderel.news.util.ShareCodeLoader;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CoinsPresenter extends BasePresenter<CoinsWalletContract.View2> implements CoinsWalletContract.Presenter {
    private BaseHttpModel httpClient;

    public CoinsPresenter(String tag) {
        super(tag);
        // Created with the presenter's tag, the same value passed to the base class.
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void getCoinsWalletByUser(String startDayTime) {
        String url = ApiUrls.host + "/score/app/mycoin/list";
        String timezone = DateFormatUtil.getGmtOffsetLabel();
        Map<String, String> map = new HashMap<>();
        // The timezone parameter is left out when DateFormatUtil returns an empty or null label.
        if (!TextUtils.isEmpty(timezone)) {
            map.put("timezone", timezone);
        }
        // Only a positive start day is sent, so "0", "-1" and "" add no parameter. A non-numeric
        // string makes Integer.valueOf throw NumberFormatException before any request is made.
        if (!TextUtils.isEmpty(startDayTime) && Integer.valueOf(startDayTime) > 0) {
            map.put("start_daytime", startDayTime);
        }
        httpClient.httpGet(url, AFCoinsModel.class, map, new HttpCallbacks.ResponseListener<AFCoinsModel>() {
            @Override
            public void onCache(AFCoinsModel afCoinsModel) {
                // Cached copies go to cacheCoinsWallet, which is empty, so only network responses
                // reach the view.
                cacheCoinsWallet(afCoinsModel);
            }

            @Override
            public void onResponse(AFCoinsModel afCoinsModel) {
                handleCoinsWallet(afCoinsModel);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onResponseCoinsWalletError(error);
                }
            }
        });
    }

    void cacheCoinsWallet(AFCoinsModel coinsModel) {

    }

    void handleCoinsWallet(AFCoinsModel coinsModel) {
        if (isViewAttached()) {
            // Passes only the model's data field, so a null coinsModel would throw here.
            getView().onResponseCoinsWalletOk(coinsModel.data);
        }
    }


    @Override
    public void getCoinsWallet(Activity activity) {
        // With no stored share code, the code is fetched first and login opens only if that fetch
        // reports an error. A successful fetch does nothing more. If a share code is already
        // stored, login opens at once.
        if (TextUtils.isEmpty(MmkvPrefs.getShareCode(activity))) {
            ShareCodeLoader.fetchShareCode(getRequestTag(), activity, new ResultCallback() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String error) {
                    CommonUtils.startLogin(activity);
                }
            });
        } else {
            CommonUtils.startLogin(activity);
        }
    }
}
