/*
 * Defines the match-list flow. The presenter builds a request URL from live, tab, sport-type,
 * paging and head flags, then requests a URL. The view receives ACMatchModel lists through cache,
 * fresh-result and not-modified callbacks, or a Volley error.
 */
package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.news.match.model.ACMatchModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface MatchListContract {

    interface MatchListPresenter extends MvpPresenter<MatchListView> {
        String buildUrl(boolean is_live, String mTabClickId, String mSportType, TabsDbModel model, boolean isMore, boolean isHead);
        void requestData(Activity activity, String url, boolean isRefresh);
    }

    interface MatchListView extends MvpView {
        void onResponseCache(List<ACMatchModel> matches, boolean isRefresh);
        void responseResult(List<ACMatchModel> matches);
        void onResponseNotModify(List<ACMatchModel> matches, boolean isRefresh);
        void onResponseError(VolleyError error);
    }
}
