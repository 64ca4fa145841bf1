/*
 * Loads match data for the match detail page through TournamentDetailModelImpl. requestMatchDetail
 * fetches a sample record under a match or program path and tells the view which kind it got.
 * requestMatch fetches the full detail and also times the request, passing the start time and the
 * elapsed milliseconds to MmkvPrefs around the call.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.MatchDetailContract;
import com.quaderel.news.match.model.TournamentDetailModelImpl;
import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.model.MatchModel;
import com.android.volley2.error.VolleyError;

public class TournamentDetailPresenter extends BasePresenter<MatchDetailContract.MatchDetailView>
    implements MatchDetailContract.MatchDetailPresenter {

    private TournamentDetailModelImpl model;

    public TournamentDetailPresenter(String tag) {
        super(tag);
        model = new TournamentDetailModelImpl(tag);
    }

    @Override
    public void requestMatchDetail(Long matchId, final int type) {
        String typeString = "match";
        // Only type 3 selects program and every other value, for example 1, uses match. So id 42
        // with type 3 requests /data/sample/program/42.
        if (type == 3) {
            typeString = "program";
        }
        String requestUrl = ApiUrls.API_HOST + "/data/sample/" + typeString + "/" + matchId;
        model.httpGet(requestUrl, MatchModel.class, new HttpCallbacks.ResponseListener<MatchModel>() {
            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(MatchModel cache) {
                handleCache(cache);
            }

            void handleCache(MatchModel cache) {

            }

            @Override
            public void onResponse(MatchModel response) {
                handleResponse(response);
            }

            void handleResponse(MatchModel response) {
                if (response != null && isViewAttached()) {
                    // type == 3 is passed on as the program flag, and a null response is dropped.
                    getView().onResponseMatchData(response, type == 3);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void requestMatch(final Activity activity, int lang, long matchId) {
        String requestUrl = ApiUrls.API_HOST + "/data/v2/match/detail?id=" + matchId;
        // Captured before the request is issued, so the elapsed time covers the whole round trip.
        // It is final so the callback can read it.
        final long startTime = System.currentTimeMillis();
        MmkvPrefs.setSaveTraceBegin(activity, startTime);
        model.httpGet(requestUrl, MatchDetailModel.class, new HttpCallbacks.ResponseListener<MatchDetailModel>() {
            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(MatchDetailModel cache) {
                handleCache(cache);
            }

            void handleCache(MatchDetailModel cache) {

            }

            @Override
            public void onResponse(MatchDetailModel response) {
                handleResponse(response);
            }

            void handleResponse(MatchDetailModel response) {
                // Elapsed time is recorded only on a response, even when the view has detached.
                // For example, start 1000 and end 1350 give 350 ms. Errors record nothing.
                long endTime = System.currentTimeMillis();
                long diffTime = endTime - startTime;
                MmkvPrefs.setRequestMatchTime(activity, diffTime);
                if (isViewAttached()) {
                    // The response is passed on even when null.
                    getView().onResponseMatchDetail(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorMatchDetail();
                }
            }
        });
    }
}
