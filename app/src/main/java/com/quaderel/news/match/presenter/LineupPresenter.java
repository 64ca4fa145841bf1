/*
 * Loads a match's lineup and turns it into view calls and list rows. requestLineup fetches the
 * lineup JSON, and a non-empty response goes to renderLineup. renderLineup shows the team header
 * and converts each "match_lineup" section into a LineupMatchPersonModel for the view. checkPerson
 * and buildLineups keep no state and are exposed through the contract. checkPerson tests whether
 * both starting elevens carry pitch coordinates, and buildLineups pairs home and away players row
 * by row.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.LineupContract;
import com.quaderel.news.match.model.lineup.LineupDataModel;
import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.match.model.lineup.LineupMatchPersonDataModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupMode;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员相关的presenter
 */

public class LineupPresenter extends BasePresenter<LineupContract.LineupView> implements LineupContract.LineupPresenter {

    /**
     * Created once per presenter with the presenter's tag and reused for every lineup request.
     */
    private BaseHttpModel requester = null;

    public LineupPresenter(String tag) {
        super(tag);
        requester = new BaseHttpModel(tag);
    }

    @Override
    public void requestLineup(String matchId) {
        // For matchId "123" this gives SPORT_DATA_HOST + /soccer/biz/match/lineup/123?app=af, with
        // matchId concatenated as it is.
        String url = ApiUrls.SPORT_DATA_HOST + "/soccer/biz/match/lineup/" + matchId + "?app=af";
        requester.httpGet(url, LineupMode.class, new HttpCallbacks.ResponseListener<LineupMode>() {

            @Override
            public void onCache(LineupMode cache) {
                handleCache(cache);
            }

            void handleCache(LineupMode cache) {
            }

            @Override
            public void onResponse(LineupMode response) {
                handleResponse(response);
            }

            void handleResponse(LineupMode response) {
                if (!isViewAttached()) {
                    return ;
                }
                // A null body, a null list and an empty list all end in onEmpty, so renderLineup
                // only runs with at least one section and an attached view.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getView().onEmpty();
                    return;
                }
                renderLineup(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onError(error);
                }
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    private void renderLineup(LineupMode lineupModel) {
        if (lineupModel == null) {
            return;
        }
        // The team header is shown before the section checks, so it appears even if no section
        // renders later.
        if (lineupModel.team != null) {
            getView().onShowTeam(lineupModel.team);
        }
        if (lineupModel.data == null || lineupModel.data.size() == 0) {
            return;
        }
        getView().hideLoadingView();
        for (LineupDataModel lineupDataModel: lineupModel.data) {
            if (lineupDataModel == null) {
                continue;
            }
            String template = lineupDataModel.template;
            if (TextUtils.isEmpty(template)) {
                continue;
            }
            try {
                switch (template) {
                    case "match_lineup":
                        // Round-trips the generic section through a JSON string to re-read it as
                        // the template-specific model, so only fields that LineupDataModel
                        // serializes can reach LineupMatchPersonModel.
                        LineupMatchPersonModel lineupMatchPersonModel = JSON.parseObject(JSON.toJSONString(lineupDataModel), new TypeReference<LineupMatchPersonModel>(){}.getType());
                        if (lineupMatchPersonModel != null) {
                            if (lineupMatchPersonModel.data == null) {
                                // A section that parses but has no data counts as empty. Several
                                // match_lineup sections would each call the view in turn.
                                getView().onEmpty();
                            } else {
                                getView().showViews(lineupMatchPersonModel);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // An exception from one section is logged and reported as empty, then the loop
                // moves on to the next section.
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().onEmpty();
                }
            }
        }
    }

    /**
     * Returns true only when both home and away have exactly 11 starters and every starter has a
     * non-empty position_x and position_y. A side with 10 or 12 starters, or a single blank
     * coordinate, gives false. The argument must not be null.
     */
    @Override
    public boolean checkPerson(LineupMatchPersonDataModel lineupMatchPersonDataModel) {
        if (lineupMatchPersonDataModel.home != null && lineupMatchPersonDataModel.home.start != null && lineupMatchPersonDataModel.home.start.size() == 11) {
            for (int i = 0; i < lineupMatchPersonDataModel.home.start.size(); i++) {
                if (TextUtils.isEmpty(lineupMatchPersonDataModel.home.start.get(i).position_x) ||
                        TextUtils.isEmpty(lineupMatchPersonDataModel.home.start.get(i).position_y)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        if (lineupMatchPersonDataModel.away != null && lineupMatchPersonDataModel.away.start != null && lineupMatchPersonDataModel.away.start.size() == 11) {
            for (int i = 0; i < lineupMatchPersonDataModel.away.start.size(); i++) {
                if (TextUtils.isEmpty(lineupMatchPersonDataModel.away.start.get(i).position_x) ||
                        TextUtils.isEmpty(lineupMatchPersonDataModel.away.start.get(i).position_y)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the two-column lineup list. It starts with an optional header row holding both team
     * names, then adds one row per index pairing home player i with away player i. Returns null if
     * any argument is null.
     */
    @Override
    public List<LineupListEntity> buildLineups(TeamModel teamModel, List<LineupPersonModel> teamHomePerson, List<LineupPersonModel> teamAwayPerson) {
        if (teamModel == null || teamHomePerson == null || teamAwayPerson == null) {
            return null;
        }
        List<LineupListEntity> lineupListEntities = new ArrayList<>();
        if (teamModel.home != null && teamModel.away != null) {
            String teamAName = TextUtils.isEmpty(teamModel.home.getName()) ? "" : teamModel.home.getName();
            String teamBName = TextUtils.isEmpty(teamModel.away.getName()) ? "" : teamModel.away.getName();
            // The header row is added only when both teams exist, and a blank name becomes an
            // empty string.
            lineupListEntities.add(new LineupListEntity(1, teamAName, teamBName));
        }
        // The longer side sets the row count: with 11 home and 12 away players there are 12 player
        // rows, which makes 13 entries with the header.
        int maxCount = teamHomePerson.size() > teamAwayPerson.size() ? teamHomePerson.size() : teamAwayPerson.size();
        for (int i = 0; i < maxCount; i++) {
            LineupListEntity lineupListEntity = new LineupListEntity();
            LineupPersonModel homePerson;
            // The assignment inside the condition runs only when i is in range, so the shorter
            // list is never read past its end. Index 11 of an 11-player home list falls to the
            // blank branch.
            if (i < teamHomePerson.size() && (homePerson = teamHomePerson.get(i)) != null) {
                lineupListEntity.setaNumber(String.valueOf(homePerson.shirt_number));
                lineupListEntity.aEvents = homePerson.events;
                lineupListEntity.aColor = homePerson.getColorRes();
                // Without a person object the name and id setters are skipped, so those fields
                // keep whatever a new LineupListEntity starts with.
                if (homePerson.person != null) {
                    lineupListEntity.setaName(homePerson.person.name);
                    lineupListEntity.setPersonAId(String.valueOf(homePerson.person.id));
                }
            } else {
                // Padding cells get an empty number and name, id "0", colour 0 and no events. The
                // away side below pads the same way.
                lineupListEntity.setaNumber("");
                lineupListEntity.setaName("");
                lineupListEntity.setPersonAId("0");
                lineupListEntity.aColor = 0;
                lineupListEntity.aEvents = null;
            }
            LineupPersonModel awayPerson;
            if (i < teamAwayPerson.size() && (awayPerson = teamAwayPerson.get(i)) != null) {
                lineupListEntity.setbNumber(String.valueOf(awayPerson.shirt_number));
                lineupListEntity.bEvents = awayPerson.events;
                lineupListEntity.bColor = awayPerson.getColorRes();
                if (awayPerson.person != null) {
                    lineupListEntity.setbName(awayPerson.person.name);
                    lineupListEntity.setPersonBId(String.valueOf(awayPerson.person.id));
                }
            } else {
                lineupListEntity.setbNumber("");
                lineupListEntity.setbName("");
                lineupListEntity.setPersonBId("0");
                lineupListEntity.bEvents = null;
                lineupListEntity.bColor = 0;
            }
            lineupListEntities.add(lineupListEntity);
        }
        return lineupListEntities;
    }
}
