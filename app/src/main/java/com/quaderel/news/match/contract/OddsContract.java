/*
 * Defines the odds presenter, which requests odds by match id and an int. Both view callbacks,
 * success and error, carry an int mType alongside the odds list or the Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface OddsContract {
    interface OddsPresenter extends MvpPresenter<OddsView> {
        public void requestOdds(String matchid, int test);
    }

    interface OddsView extends MvpView {
        public void onResponse(int mType, List<OddsDataModel> list);
        public void onError(int mType, VolleyError error);
    }
}
