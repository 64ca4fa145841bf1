/*
 * Shows a player's details. The player id from the intent builds the request URL. The reply fills
 * a block of text with base facts followed by one line per season, and the text goes to the
 * fragment in the screen's container. The static helpers lines and showInfo are also used by
 * CoachActivity, which shows a coach the same way.
 */
package com.quaderel.news.match.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.common.fragment.OtherPlayerInfoFragment;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.match.presenter.DetailInfoPresenter;
import com.quaderel.news.model.PlayerDetailInfoModel;
import com.quaderel.news.model.PlayerInfoModel;
import com.quaderel.news.model.PlayerMatchDataModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.util.CommonUtils;

import java.util.List;

/**
 * af://player?id=: a player's details and his season figures, shown by OtherPlayerInfoFragment.
 */
public class PlayerActivity extends LeftRightActivity<DetailInfoContract.DetailInfoView, DetailInfoContract.DetailInfoPresenter>
        implements DetailInfoContract.DetailInfoView {

    @Override
    protected int getLayoutId() {
        return R.layout.match_person;
    }

    @Override
    public DetailInfoContract.DetailInfoPresenter createMvpPresenter() {
        return new DetailInfoPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerScheme scheme = new PlayerScheme.Builder().build().parseIntent(getIntent());
        // Ids that are empty or not all digits close the screen before any request is made.
        if (scheme == null || TextUtils.isEmpty(scheme.playerId) || !TextUtils.isDigitsOnly(scheme.playerId)) {
            finish();
            return;
        }
        getMvpPresenter().requestInfo(ApiUrls.API_HOST + "/data/player/" + scheme.playerId);
    }

    @Override
    public void onInfoResponse(String response) {
        PlayerDetailInfoModel detail = JSON.parseObject(response, PlayerDetailInfoModel.class);
        if (detail == null || detail.base_info == null) {
            onInfoError(null);
            return;
        }
        PlayerInfoModel base = detail.base_info;
        // A shirt number of zero or less is passed as null so lines skips it, while 10 becomes
        // "#10". Height, weight and foot are kept only when non-empty.
        StringBuilder info = new StringBuilder(lines(base.team_name, base.position,
                base.shirtnumber > 0 ? "#" + base.shirtnumber : null, base.nationality, base.date_of_birth,
                base.height, base.weight, base.foot));
        // The reply is parsed a second time as a plain JSON object to read match_data, which is
        // converted into season models on its own.
        JSONObject body = JSON.parseObject(response);
        // When match_data is absent, seasons stays null and no season lines are added.
        List<PlayerMatchDataModel> seasons = body.getJSONArray("match_data") == null ? null
                : body.getJSONArray("match_data").toJavaList(PlayerMatchDataModel.class);
        if (seasons != null) {
            for (PlayerMatchDataModel season : seasons) {
                // Each season adds one line, formatted by match_player_season from the competition
                // name, appearances, goals and assists.
                info.append("\n").append(getString(R.string.match_player_season, season.competition_name,
                        season.appearances, season.goals, season.assists));
            }
        }
        showInfo(this, info.toString(), base.name, base.en_name);
    }

    @Override
    public void onInfoError(VolleyError error) {
        CommonUtils.showToast(this, getString(R.string.request_fail));
    }

    /**
     * The non-empty values, one a line.
     */
    static String lines(String... values) {
        // A newline goes before every kept value except the first, so ("A", null, "", "B") gives
        // "A\nB" with no leading or trailing break. When nothing is kept the result is the empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(value);
            }
        }
        return sb.toString();
    }

    static void showInfo(LeftRightActivity activity, String info, String name, String nameDesc) {
        // replace puts a fresh fragment in the container on every call and drops the one already
        // there. commitAllowingStateLoss lets a reply that arrives after the activity saved its
        // state still commit, though that change may not survive a restore.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.match_person_container, OtherPlayerInfoFragment.newInstance(info, name, nameDesc))
                .commitAllowingStateLoss();
    }
}
