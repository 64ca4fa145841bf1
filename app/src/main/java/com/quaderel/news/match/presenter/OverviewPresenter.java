/*
 * Loads a match overview for an id and renders it section by section through the
 * MatchOverviewView. Both cached and fresh responses go through showOverview. showOverview reports
 * team data, then converts each data entry into the model type named by its template string and
 * calls the matching view method. The overviewModel field holds the last non-empty network
 * response and decides whether a cached result may still be shown.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.MatchOverviewContract;
import com.quaderel.news.match.model.overview.OverviewDataModel;
import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class OverviewPresenter extends BasePresenter<MatchOverviewContract.MatchOverviewView> implements MatchOverviewContract
        .MatchOverviewPresenter {
    private BaseHttpModel api = null;

    public OverviewPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
    }

    /**
     * Set only by a non-empty network response. While it is null, cached data may be displayed;
     * once it is set, cache callbacks are ignored.
     */
    private OverviewModel overviewModel = null;

    @Override
    public void requestOverview(String id) {
        String url = ApiUrls.SPORT_DATA_HOST + "/soccer/biz/match/overview/" + id + "?app=af";
        api.httpGet(url, OverviewModel.class, new HttpCallbacks.ResponseListener<OverviewModel>() {
            @Override
            public void onCache(OverviewModel response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Once a network result has been stored and shown, a later cache callback is
                // skipped here, so cached data never redraws over it.
                if (overviewModel == null) {
                    showOverview(response);
                }
            }

            @Override
            public void onResponse(OverviewModel response) {
                if (!isViewAttached()) {
                    return;
                }
                // A null response or an empty data list shows the empty view and leaves
                // overviewModel untouched, so a later cache callback can still render.
                if (response == null
                        || response.data == null
                        || response.data.size() == 0) {
                    getView().showEmptyView();
                } else {
                    overviewModel = response;
                    showOverview(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showNetErrorView(error);
            }
        });
    }

    private void showOverview(OverviewModel model) {
        if (model == null) {
            return;
        }
        // Team data is delivered before the data check, so it reaches the view even when data is
        // null, and in that case the loading view is not hidden.
        if (model.team != null) {
            getView().onResponseTeamData(model.team);
        }
        if (model.data == null) {
            return;
        }
        getView().hideLoadingView();
        // Each entry is serialized back to JSON and parsed again with fastjson into its template's
        // specific type, because the list holds the general OverviewDataModel.
        for (OverviewDataModel report : model.data) {
            if (report == null) {
                continue;
            }
            String tem = report.template;
            if (TextUtils.isEmpty(tem)) {
                continue;
            }
            // The try sits inside the loop, so a JSONException skips only that entry, and
            // templates not listed in the switch are ignored.
            try {
                switch (tem) {
                    // For example, an entry with template "match_event" is parsed as
                    // OverviewEventModel and passed to showEventViews.
                    case "match_report":
                        OverviewFightReportModel fightReportModel = JSON.parseObject(JSON.toJSONString(report), new
                                TypeReference<OverviewFightReportModel>() {
                                }.getType());
                        if (fightReportModel != null) {
                            getView().showFightReportViews(fightReportModel);
                        }
                        break;
                    case "match_statistic":
                        OverviewStatisticModel statisticModel = JSON.parseObject(JSON.toJSONString(report), new
                                TypeReference<OverviewStatisticModel>() {
                                }.getType());
                        if (statisticModel != null) {
                            getView().showStatisticViews(statisticModel);
                        }
                        break;
                    case "match_event":
                        OverviewEventModel eventModel = JSON.parseObject(JSON.toJSONString(report), new
                                TypeReference<OverviewEventModel>() {
                                }.getType());
                        if (eventModel != null) {
                            getView().showEventViews(eventModel);
                        }
                        break;
                    case "match_ranking_group":
                        OverviewMatchModel match = JSON.parseObject(JSON.toJSONString(report), new
                                TypeReference<OverviewMatchModel>() {
                                }.getType());
                        if (match != null) {
                            getView().showMatch(match);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
