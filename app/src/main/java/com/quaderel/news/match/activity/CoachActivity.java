/*
 * Shows a coach's details. The coach id comes from the launching intent and becomes the request
 * URL for the shared detail presenter. The presenter answers through onInfoResponse or
 * onInfoError. A good reply is reduced to a few text lines and handed to the same fragment
 * PlayerActivity uses, through its static helpers. onCreate starts the only request, so nothing
 * reaches the callbacks before it has run.
 */
package com.quaderel.news.match.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alnodor.news.core.scheme.CoachScheme;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.match.contract.DetailInfoContract;
import com.quaderel.news.match.presenter.DetailInfoPresenter;
import com.quaderel.news.model.CoachDetailInfoModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.util.CommonUtils;

/**
 * af://coach?id=: a coach's details and his team, shown by OtherPlayerInfoFragment.
 */
public class CoachActivity extends LeftRightActivity<DetailInfoContract.DetailInfoView, DetailInfoContract.DetailInfoPresenter>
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
        CoachScheme scheme = new CoachScheme.CoachBuilder().build().fromIntent(getIntent());
        // An id that is missing or holds anything but digits closes the screen before any request,
        // so only numeric ids reach the URL: "12a" finishes the activity, while "12" requests
        // /data/coach/12.
        if (scheme == null || TextUtils.isEmpty(scheme.id) || !TextUtils.isDigitsOnly(scheme.id)) {
            finish();
            return;
        }
        getMvpPresenter().requestInfo(ApiUrls.API_HOST + "/data/coach/" + scheme.id);
    }

    @Override
    public void onInfoResponse(String response) {
        CoachDetailInfoModel detail = JSON.parseObject(response, CoachDetailInfoModel.class);
        // A reply that does not parse into a model with base_info is treated like a failed request
        // and gets the same toast.
        if (detail == null || detail.base_info == null) {
            onInfoError(null);
            return;
        }
        // The team name from team_info wins over the one in base_info. Empty values are dropped by
        // lines, so a coach with no nationality gives two lines.
        String info = PlayerActivity.lines(
                detail.team_info != null ? detail.team_info.team_name : detail.base_info.team_name,
                detail.base_info.nationality, detail.base_info.date_of_birth);
        PlayerActivity.showInfo(this, info, detail.base_info.name, detail.base_info.en_name);
    }

    @Override
    public void onInfoError(VolleyError error) {
        CommonUtils.showToast(this, getString(R.string.request_fail));
    }
}
