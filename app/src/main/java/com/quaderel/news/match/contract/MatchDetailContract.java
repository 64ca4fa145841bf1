/*
 * Defines the match-detail presenter, which requests a match by activity, type and id and requests
 * its details separately. The view receives the match along with a boolean is_cache flag, the
 * detail model, or an error signal.
 */
package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.alnodor.news.core.model.MatchModel;

public interface MatchDetailContract {

    interface MatchDetailPresenter extends MvpPresenter<MatchDetailView> {
        public void requestMatch(Activity activity, int type, long matchId);
        public void requestMatchDetail(Long optLong, int matchId);
    }

    interface MatchDetailView extends MvpView {
        public void onResponseMatchData(MatchModel data, boolean is_cache);
        public void onErrorMatchDetail();
        public void onResponseMatchDetail(MatchDetailModel data);
    }
}
