/*
 * requestInfo sends a GET through a BaseHttpModel that carries the page tag given to the
 * constructor. It passes the raw response string, or the Volley error, on to the view. Both
 * callbacks first check isViewAttached, so a reply that arrives after the view has gone is dropped
 * silently.
 */
package com.quaderel.news.match.presenter;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;

/**
 * Fetches the details of a team, player, coach or table and hands the body to the screen.
 */
public class DetailInfoPresenter extends BasePresenter<DetailInfoContract.DetailInfoView> implements DetailInfoContract.DetailInfoPresenter {
    private BaseHttpModel api;

    public DetailInfoPresenter(String page) {
        super(page);
        // The base presenter and the http model get the same page tag.
        api = new BaseHttpModel(page);
    }

    @Override
    public void requestInfo(String url) {
        api.httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    // The body is passed on unparsed; turning it into rows is left to the view.
                    getView().onInfoResponse(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onInfoError(error);
                }
            }
        });
    }
}
