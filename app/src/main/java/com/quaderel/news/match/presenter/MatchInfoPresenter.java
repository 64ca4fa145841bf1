/*
 * Requests a match's info for an id and flattens the nested MatchInfoListModel into one list of
 * MatchInfoModel rows for the view. The integer given to each row marks its kind: 0 for a section
 * title, 1 for a team name and 2 for a key/value pair. The squads section comes first, followed by
 * each table in response order. Cached, not-modified and failed results are only logged, so the
 * view is updated only from a fresh response.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.match.contract.TournamentInfoContract;
import com.quaderel.news.match.model.MatchInfoListModel;
import com.quaderel.news.match.model.MatchInfoModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.Logger;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoPresenter extends BasePresenter<TournamentInfoContract.TournamentInfoView> implements
        TournamentInfoContract.TournamentInfoPresenter {
    private BaseHttpModel api;

    public MatchInfoPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
    }

    @Override
    public void requestTournaments(String id) {
        // The id is appended to the query string as given, without encoding.
        String url = ApiUrls.SPORT_DATA_HOST + "/app/detail/info?id=" + id;
        api.httpGet(url, MatchInfoListModel.class, new HttpCallbacks.ResponseListener<MatchInfoListModel>() {
            @Override
            public void onCache(MatchInfoListModel response) {
                Logger.debug("", "" + response);
            }

            @Override
            public void onResponse(MatchInfoListModel response) {
                if (isViewAttached()) {
                    // The list is built and sent even when the response or all its sections are
                    // null; in that case the view receives an empty list.
                    List<MatchInfoModel> list = new ArrayList<>();
                    if (response != null && response.squads != null) {
                        MatchInfoListModel.SquadsModel squads = response.squads;
                        // The squads title row is added before the body is checked, so it appears
                        // even when there are no teams.
                        MatchInfoModel matchInfoModel = new MatchInfoModel(squads.title, 0);
                        list.add(matchInfoModel);
                        if (squads.body != null) {
                            MatchInfoListModel.SquadsModel.BodyModel bodyModel = squads.body;

                            if (bodyModel.team_home != null) {
                                matchInfoModel = new MatchInfoModel(bodyModel.team_home.name, 1);
                                list.add(matchInfoModel);
                            }
                            if (bodyModel.team_away != null) {
                                matchInfoModel = new MatchInfoModel(bodyModel.team_away.name, 1);
                                list.add(matchInfoModel);
                            }
                        }
                    }
                    // Example: a squads section with both teams plus one table with two rows gives
                    // six entries with kinds 0, 1, 1, 0, 2, 2.
                    if (response != null && response.tables != null && !response.tables.isEmpty()) {
                        for (MatchInfoListModel.TablesModel tables : response.tables) {
                            // Null tables are skipped entirely, including their title row, and
                            // null rows inside a table are skipped the same way.
                            if (tables == null) {
                                continue;
                            }
                            MatchInfoModel matchInfoModel = new MatchInfoModel(tables.title, 0);
                            list.add(matchInfoModel);
                            if (tables.body != null && !tables.body.isEmpty()) {
                                for (MatchInfoListModel.TablesModel.BodyModelX bodyx : tables.body) {
                                    if (bodyx == null) {
                                        continue;
                                    }
                                    matchInfoModel = new MatchInfoModel(bodyx.key, bodyx.val, 2);
                                    list.add(matchInfoModel);
                                }
                            }
                        }
                    }
                    getView().updateTournamentFragment(list);
                }
            }

            @Override
            public void onNotModify() {
                Logger.debug("", "onNotModify");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("", "onErrorResponse:" + error);
            }
        });
    }
}
