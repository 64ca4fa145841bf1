/*
 * Fetches one kind of match odds for a match id and hands the list to the OddsView. The type picks
 * the query: 0 for euro, 1 for asia, anything else for over_under. The same type value is passed
 * back to the view with either the result or the error.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.OddsContract;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.TypeReferences;
import com.android.volley2.error.VolleyError;

import java.util.List;

public class OddsPresenter extends BasePresenter<OddsContract.OddsView> implements OddsContract.OddsPresenter {
    private BaseHttpModel api = null;

    public OddsPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
    }

    @Override
    public void requestOdds(String id, final int type) {
        // The query already begins with app=af, so the type is appended with an ampersand; type 1,
        // for example, gives ...?app=af&type=asia.
        String url = ApiUrls.SPORT_DATA_HOST + "/soccer/biz/match/odds/index/" + id + "?app=af";
        if (type == 0) {
            url += "&type=euro";
        } else if (type == 1) {
            url += "&type=asia";
        } else {
            url += "&type=over_under";
        }
        api.httpGetWithArray(url, TypeReferences.oddsListType(), new HttpCallbacks.ResponseListener<List<OddsDataModel>>() {
            @Override
            public void onCache(List<OddsDataModel> response) {

            }

            @Override
            public void onResponse(List<OddsDataModel> response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response != null && response.size() > 0) {
                    // A non-empty list gets a null at index 0, which moves the first odds entry to
                    // index 1. An empty or null list is passed on unchanged.
                    response.add(0, null);
                }
                getView().onResponse(type, response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onError(type, error);
            }
        });
    }
}
