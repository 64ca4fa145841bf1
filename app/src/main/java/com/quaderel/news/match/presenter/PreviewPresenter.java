/*
 * Drives the match preview page through three requests: one fetches the preview sections, one
 * fetches vote results and one submits a vote. renderPreview decodes the preview sections, mapping
 * each section's template name to a typed model and a matching view method. previewModel keeps the
 * last non-empty network response, so a cache callback that arrives afterwards does not redraw
 * over it.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.MatchPreviewContract;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewDataModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.SubmitVoteModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class PreviewPresenter extends BasePresenter<MatchPreviewContract.MatchPreviewView> implements MatchPreviewContract.MatchPreviewPresenter {

    /**
     * One requester, built with the presenter's tag, serves all three requests.
     */
    private BaseHttpModel requester = null;
    /**
     * Set only after a non-empty network response has rendered. While it is null, cached data is
     * allowed to render.
     */
    private PreviewModel previewModel = null;
    private PreviewModel cachedPreviewModel = null;

    public PreviewPresenter(String tag) {
        super(tag);
        requester = new BaseHttpModel(tag);
    }

    @Override
    public void requestPreview(String matchId) {
        // For matchId "77" the path ends in /soccer/biz/match/preview/77?app=af.
        String url = ApiUrls.SPORT_DATA_HOST + "/soccer/biz/match/preview/" + matchId + "?app=af";
        requester.httpGet(url, PreviewModel.class, new HttpCallbacks.ResponseListener<PreviewModel>() {
            @Override
            public void onResponse(PreviewModel response) {
                handleResponse(response);
            }

            void handleResponse(PreviewModel response) {
                if (!isViewAttached()) {
                    return;
                }
                // An empty response shows the empty view but leaves previewModel null, so a cache
                // that arrives later still renders.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getView().showEmptyView();
                    return;
                }
                renderPreview(response);
                // The field is never reset, so cache callbacks from later requestPreview calls on
                // this presenter also skip rendering.
                previewModel = response;
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(PreviewModel cache) {
                handleCache(cache);
            }

            void handleCache(PreviewModel cache) {
                if (!isViewAttached()) {
                    return ;
                }
                cachedPreviewModel = cache;
                // Cache renders only while no network response has been kept. If the cache arrives
                // first it is drawn and then redrawn by the response; if it arrives second it is
                // ignored.
                if (previewModel == null) {
                    renderPreview(cache);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().showConnectError(error);
                }
            }
        });
    }

    /**
     * The parameter shadows the previewModel field, so this method works only on the model passed
     * in and never updates the field. Unlike the response path, the cache path can reach here with
     * a null model, which draws nothing, or an empty list, which draws only the team.
     */
    private void renderPreview(PreviewModel previewModel) {
        if (previewModel == null) {
            return;
        }
        if (previewModel.team != null) {
            getView().onResponseTeamData(previewModel.team);
        }
        if (previewModel.data == null) {
            return;
        }
        // Sections are sent to the view in list order, so the view receives them in the order the
        // server sends them.
        for (PreviewDataModel previewDataModel: previewModel.data) {
            if (previewDataModel == null) {
                continue;
            }
            String template = previewDataModel.template;
            if (TextUtils.isEmpty(template)) {
                continue;
            }
            try {
                // Each known template re-reads the section through a JSON string into its specific
                // model, and unknown templates are skipped.
                switch (template) {
                    case "match_ranking_group":
                        // 小组分区排名
                        PreviewLeagueGroupDataModel previewLeagueGroupDataModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewLeagueGroupDataModel>(){}.getType());
                        if (previewLeagueGroupDataModel != null) {
                            getView().showGroupView(previewLeagueGroupDataModel);
                        }
                        break;
                    case "match_odds":
                        // 欧盘公司交手
                        PreviewOddsModel previewOddsModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewOddsModel>(){}.getType());
                        if (previewOddsModel != null) {
                            getView().showOddsView(previewOddsModel);
                        }
                        break;
                    case "match_history":
                        // 最近交手
                        PreviewRecentGameDataModel previewRecentGameDataModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewRecentGameDataModel>(){}.getType());
                        if (previewRecentGameDataModel != null) {
                            getView().showRecentGamesView(previewRecentGameDataModel);
                        }
                        break;
                    case "match_ranking_league":
                        // 联赛总排名
                        PreviewLeagueDataModel previewLeagueDataModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewLeagueDataModel>(){}.getType());
                        if (previewLeagueDataModel != null) {
                            getView().showLeagueView(previewLeagueDataModel);
                        }
                        break;
                    case "match_sideline":
                        // 伤停
                        PreviewAbsenteeDataModel previewAbsenteeDataModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewAbsenteeDataModel>(){}.getType());
                        if (previewAbsenteeDataModel != null) {
                            getView().showAbsenteeView(previewAbsenteeDataModel);
                        }
                        break;
                    case "match_versus_history":
                        // 历史战绩
                        PreviewLastGameDataModel previewLastGameDataModel = JSON.parseObject(JSON.toJSONString(previewDataModel), new TypeReference<PreviewLastGameDataModel>(){}.getType());
                        if (previewLastGameDataModel != null) {
                            getView().showPastGamesView(previewLastGameDataModel);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Only fastjson's JSONException is caught here. A bad section is logged and the
                // rest still render, while any other exception leaves the loop and the callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the vote tally for the match and shows it only when the nested data.data list is
     * non-empty. A null response or an empty tally leaves the view untouched.
     */
    @Override
    public void requestTeam(String matchId) {
        // Goes to API_HOST, not SPORT_DATA_HOST as the preview request does.
        String url = ApiUrls.API_HOST + "/v2/vote/result/match/" + matchId;
        requester.httpGet(url, VotesModel.class, new HttpCallbacks.ResponseListener<VotesModel>() {
            @Override
            public void onResponse(VotesModel response) {
                handleResponse(response);
            }

            void handleResponse(VotesModel response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                if (response.data != null && response.data.data != null && response.data.data.size() != 0) {
                    getView().showVotesView(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(VotesModel cache) {
                handleCache(cache);
            }

            void handleCache(VotesModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
            }
        });
    }

    @Override
    public void submitVote(String matchId, int optionId) {
        // The vote is sent through httpGet with the option in the query, so matchId "9" and
        // optionId 2 give /v2/vote/match/9?opt_id=2 on API_HOST.
        String url = ApiUrls.API_HOST + "/v2/vote/match/" + matchId + "?opt_id=" + optionId;
        requester.httpGet(url, SubmitVoteModel.class, new HttpCallbacks.ResponseListener<SubmitVoteModel>() {
            @Override
            public void onResponse(SubmitVoteModel response) {
                handleResponse(response);
            }

            void handleResponse(SubmitVoteModel response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response == null) {
                    return ;
                }
                // Only a true rs flag reaches the view. A false flag, a null response and errors
                // all end silently.
                if (response.rs) {
                    getView().onVoteSuccess();
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(SubmitVoteModel cache) {
                handleCache(cache);
            }

            void handleCache(SubmitVoteModel cache) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
