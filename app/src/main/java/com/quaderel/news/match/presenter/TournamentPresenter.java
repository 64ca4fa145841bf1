/*
 * Loads a tournament's match list, sorts it, adds a "head" entry at each change of day, and
 * delivers the result to the MatchListView. requestData sends the request through
 * CommonTournamentModelImpl, which also builds the URLs returned by buildUrl. Cached data goes to
 * onResponseCache. A fresh response goes to responseResult, followed by analytics events and a
 * duration log. An AtomicBoolean allows one request in flight per presenter.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.match.contract.MatchListContract;
import com.quaderel.news.match.model.ACMatchModel;
import com.quaderel.news.match.model.CommonTournamentModelImpl;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.android.volley2.error.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TournamentPresenter extends BasePresenter<MatchListContract.MatchListView> implements
        MatchListContract.MatchListPresenter {
    /**
     * True from the start of requestData until onResponse, onNotModify or onErrorResponse runs;
     * onCache leaves it set because the request is still pending.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    CommonTournamentModelImpl tournamentModel;
    private String tag;

    public TournamentPresenter(String id) {
        super(id);
        tournamentModel = new CommonTournamentModelImpl(id);
        this.tag = id;
    }

    @Override
    public String buildUrl(boolean isRefresh, String tournamentId, String leagueId, TabsDbModel model, boolean
            showStage, boolean isAc) {
        return tournamentModel.getRequestUrl(isRefresh, tournamentId, leagueId, model, showStage, isAc);
    }

    @Override
    public void requestData(final Activity activity, final String tournamentId, boolean refresh) {
        // Guards against overlapping requests. The flag is cleared in onResponse, onNotModify
        // and onErrorResponse, whether or not the view is still attached.
        if (loading.get()) {
            // A call made while a request is in flight returns without any view callback.
            return;
        }
        loading.set(true);
        // The flag is cleared again before returning, so an empty id does not block later
        // requests.
        if (TextUtils.isEmpty(tournamentId)) {
            loading.set(false);
            return;
        }
        // Captured before the request, so the duration logs on success and on error both measure
        // from this point.
        final long start = System.currentTimeMillis();

        String url = ApiUrls.SPORT_DATA_HOST + "/app/match/matchList";
        // The anonymous TypeReference keeps the List<ACMatchModel> element type for parsing, and
        // refresh is handed to the model's httpGet as its last argument.
        tournamentModel.httpGet(url, new TypeReference<List<ACMatchModel>>() {
                }, new HttpCallbacks.ResponseListener<List<ACMatchModel>>() {
                    @Override
                    public void onCache(List<ACMatchModel> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Sorting uses ACMatchModel's own ordering and must come before
                        // addDateHeaders, which only compares neighbouring entries.
                        Collections.sort(response);
                        List<ACMatchModel> materials = addDateHeaders(activity, response);
                        getView().onResponseCache(materials, true);
                    }

                    @Override
                    public void onResponse(List<ACMatchModel> response) {
                        loading.set(false);
                        if (!isViewAttached()) {
                            return;
                        }
                        long requestFinishTime = System.currentTimeMillis();
                        Collections.sort(response);
                        final List<ACMatchModel> materials = addDateHeaders(activity, response);
                        if (isViewAttached()) {
                            getView().responseResult(materials);
                        }
                        // Analytics events are sent only for a fresh response with the view
                        // attached, and the logged duration ends at the time taken just before
                        // sorting.
                        AppsFlyerLib.getInstance().trackEvent(activity, "data_tab_show", null);
                        AppEventsLogger.newLogger(activity).logEvent("data_tab_show");
                        CommonUtils.logRequestDuration(activity, start, requestFinishTime, tournamentId);
                    }

                    @Override
                    public void onNotModify() {
                        loading.set(false);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onResponseNotModify(null, false);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.set(false);
                        if (!isViewAttached()) {
                            return;
                        }
                        // On error the duration is logged only when the view is still attached,
                        // and then the error is passed on.
                        long e = System.currentTimeMillis();
                        CommonUtils.logRequestDuration(activity, start, e, tournamentId);
                        getView().onResponseError(error);
                    }
                }
                , refresh);
    }

    /**
     * Inserts a "head" entry before the first match of each day.
     */
    private List<ACMatchModel> addDateHeaders(Context context, List<ACMatchModel> list) {
        if (list == null || list.isEmpty()) {
            // This null goes straight to the view when the response is empty.
            return null;
        }
        List<ACMatchModel> dateHeaderList = new ArrayList<>();

        // start_timestamp is scaled by 1000, seconds to milliseconds, before formatting, and the
        // first header uses the first entry's time.
        dateHeaderList.add(new ACMatchModel("head", DateFormatUtil.formatRelativeDateTime(context,
                DateFormatUtil.formatDateTimeInAppZone(list.get(0).start_timestamp * 1000L))));

        for (int i = 0; i < list.size(); i++) {
            ACMatchModel entity = list.get(i);
            if (entity == null) {
                continue;
            }
            dateHeaderList.add(entity);
            // The last entry has no neighbour to compare with, so no header follows it.
            if (i == list.size() - 1) {
                continue;
            }
            ACMatchModel nextEntity = list.get(i + 1);
            if (nextEntity == null) {
                continue;
            }
            // Neighbours are compared by the text before the first space of their formatted times,
            // and a header is added only when that text differs; matches A and B on one day and C
            // on the next give head, A, B, head, C.
            if (!DateFormatUtil.formatDateTimeInAppZone(entity.start_timestamp * 1000L).split(" ")[0].equals(
                    DateFormatUtil.formatDateTimeInAppZone(nextEntity.start_timestamp * 1000L).split(" ")[0])) {
                dateHeaderList.add(new ACMatchModel("head", DateFormatUtil.formatRelativeDateTime
                        (context, DateFormatUtil.formatDateTimeInAppZone(nextEntity.start_timestamp * 1000L))));
            }
        }
        return dateHeaderList;
    }
}
