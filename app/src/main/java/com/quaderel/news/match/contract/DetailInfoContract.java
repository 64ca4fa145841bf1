/*
 * Pairs a presenter that fetches one URL with a view that receives either the raw response text or
 * the failure. Each detail screen parses the text itself.
 */
package com.quaderel.news.match.contract;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * The team, player, coach and stats screens: one request for the details, read by the screen.
 */
public interface DetailInfoContract {

    interface DetailInfoPresenter extends MvpPresenter<DetailInfoView> {
        /**
         * url is the full request URL, built by the caller.
         */
        void requestInfo(String url);
    }

    interface DetailInfoView extends MvpView {
        void onInfoResponse(String response);

        /**
         * The activities here also call this with null for replies they cannot parse.
         */
        void onInfoError(VolleyError error);
    }
}
