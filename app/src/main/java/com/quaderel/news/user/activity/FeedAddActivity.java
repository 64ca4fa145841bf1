/*
 * Lists the channels from one catalogue request, lets the user tick or untick them, and turns the
 * difference into follow and unfollow actions. onCreate starts the request with the empty view
 * showing. onResponse runs channels to set each model's isSelect, and onClick flips that flag in
 * place. save compares isSelect with followed: ticked but not yet followed ids go into one
 * ADD_TAGS service intent, and unticked but followed ones are removed one by one through
 * AppService.deleteTag. titleRes and channels are the hooks a subclass overrides.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.FeedAddCompetitionItemView;
import com.quaderel.news.view.FeedAddItemView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.FeedAddScheme;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the teams whose news the feed follows (af://feed_add): the channels of the catalogue,
 * the followed ones (and those the caller passed as selected) ticked. Save follows the newly
 * ticked ones and unfollows the unticked ones.
 */
public class FeedAddActivity extends AppCompatActivity implements FeedAddItemView.OnFeedClickListener,
        HttpCallbacks.ResponseListener<TeamGuideModel> {
    /**
     * Tag type sent with both follows and unfollows.
     */
    static final String TAG_TYPE = "team";
    FeedDataInfoModel mInfo = new FeedDataInfoModel();
    FeedAddCompetitionItemView mListView;
    EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_feed);
        TitleView titleView = TitleBars.setup(this, titleRes());
        titleView.setRightButton(getString(R.string.user_save));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                save();
            }
        });
        mListView = (FeedAddCompetitionItemView) findViewById(R.id.user_feed_list);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mInfo.title = getString(R.string.user_feed_teams);
        // Empty until the catalogue arrives, so saving before then changes nothing.
        mInfo.channel_list = new ArrayList<>();
        mEmptyView.show(true);
        new BaseHttpModel(getClass().getName()).httpGet(ApiUrls.feedHost + "/catalog/channelsFollow", TeamGuideModel.class, this);
    }

    int titleRes() {
        return R.string.user_feed_add;
    }

    /** The channels shown, ticked as they start out. */
    List<FeedDataListModel> channels(List<FeedDataListModel> catalogue) {
        // Ids the caller passed in the intent. A model starts ticked if it is already followed or
        // its id is among them; for example, with catalogue ids a and b, where a is followed and b
        // was passed, both start ticked.
        FeedAddScheme scheme = (FeedAddScheme) new FeedAddScheme.Builder().build().parseIntent(getIntent());
        List<String> selected = new ArrayList<>();
        if (scheme != null && scheme.selectList != null) {
            for (FeedDataListModel model : scheme.selectList) {
                selected.add(model.id);
            }
        }
        for (FeedDataListModel model : catalogue) {
            model.isSelect = model.followed || selected.contains(model.id);
        }
        return catalogue;
    }

    @Override
    public void onResponse(TeamGuideModel response) {
        // A missing body or list shows the empty state and leaves the list unset.
        if (response == null || response.data == null || response.data.list == null) {
            mEmptyView.onEmpty();
            return;
        }
        mInfo.channel_list = channels(response.data.list);
        mEmptyView.show(mInfo.channel_list.isEmpty());
        if (mInfo.channel_list.isEmpty()) {
            mEmptyView.onEmpty();
        }
        mListView.setData(mInfo, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mEmptyView.onFailed(getString(R.string.request_fail));
    }

    /**
     * Cached answers are ignored, so only a fresh response fills the list.
     */
    @Override
    public void onCache(TeamGuideModel response) {
    }

    /**
     * A not-modified answer is ignored as well.
     */
    @Override
    public void onNotModify() {
    }

    @Override
    public void onClick(FeedAddItemView feedAddItemView, FeedDataListModel model) {
        // Only the model's flag changes; nothing is sent until save.
        model.isSelect = !model.isSelect;
        feedAddItemView.setData(model);
    }

    void save() {
        ArrayList<String> follow = new ArrayList<>();
        for (FeedDataListModel model : mInfo.channel_list) {
            if (model.isSelect && !model.followed) {
                follow.add(model.id);
            } else if (!model.isSelect && model.followed) {
                AppService.deleteTag(this, model.id, TAG_TYPE);
            }
        }
        // All new follows go in one service call, and no call is made when nothing was newly
        // ticked.
        if (!follow.isEmpty()) {
            startService(new Intent(this, AppService.class).setAction("ADD_TAGS")
                    .putStringArrayListExtra("TAG", follow).putExtra("TYPE", TAG_TYPE));
        }
        // Closes at once, without waiting for the service or the deletes.
        finish();
    }
}
