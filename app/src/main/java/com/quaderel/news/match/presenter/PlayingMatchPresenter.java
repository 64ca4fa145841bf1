/*
 * Loads the list of matches now playing from the API host and passes it to the TournamentListView.
 * Only a fresh, non-empty response is forwarded. Cached, not-modified and failed results are
 * ignored, so the view keeps whatever it showed before.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.match.contract.TournamentListContract;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.TypeReferences;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.android.volley2.error.VolleyError;

import java.util.List;

public class PlayingMatchPresenter extends BasePresenter<TournamentListContract.TournamentListView> implements
        TournamentListContract.TournamentListPresenter {

    private BaseHttpModel api;

    public PlayingMatchPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
    }

    @Override
    public void loadTournaments() {
        String url = ApiUrls.API_HOST + "/data/playing";
        // TypeReferences supplies the list type, so the JSON array is parsed into MatchEntity
        // objects.
        api.httpGetWithArray(url, TypeReferences.matchEntityListType(), new HttpCallbacks.ResponseListener<List<MatchEntity>>() {
            @Override
            public void onCache(List<MatchEntity> response) {

            }

            @Override
            public void onResponse(List<MatchEntity> response) {
                // An empty list is dropped just like a null one, so this request never asks the
                // view to show zero matches.
                if (response != null && !response.isEmpty() && isViewAttached()) {
                    getView().updateTournamentFragment(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
