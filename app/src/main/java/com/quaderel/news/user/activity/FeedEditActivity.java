/*
 * Narrows the add screen to teams already followed, each one ticked, so saving can only unfollow.
 * Teams passed in the intent replace the catalogue's followed channels, but the catalogue request
 * must still succeed before either is shown.
 */
package com.quaderel.news.user.activity;

import com.quaderel.news.R;
import com.quaderel.news.model.FeedDataListModel;
import com.alnodor.news.core.model.FeedChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed teams (af://feed_edit): the ones the caller passed, else the followed channels of
 * the catalogue; unticking one and saving unfollows it.
 */
public class FeedEditActivity extends FeedAddActivity {

    @Override
    int titleRes() {
        return R.string.user_feed_edit;
    }

    @Override
    List<FeedDataListModel> channels(List<FeedDataListModel> catalogue) {
        List<FeedDataListModel> followed = new ArrayList<>();
        ArrayList<FeedChannelModel> passed = getIntent().getParcelableArrayListExtra("follow_team");
        if (passed != null) {
            for (FeedChannelModel channel : passed) {
                FeedDataListModel model = new FeedDataListModel();
                // The team id is preferred; the channel id is used when it is missing.
                model.id = channel.team_id != null ? channel.team_id : channel.channel_id;
                model.name = channel.name;
                model.avatar = channel.thumb;
                // Marked as followed, so save unfollows the team once it is unticked.
                model.followed = true;
                followed.add(model);
            }
        } else {
            for (FeedDataListModel model : catalogue) {
                if (model.followed) {
                    followed.add(model);
                }
            }
        }
        for (FeedDataListModel model : followed) {
            // Every entry starts ticked, so an untouched save sends no changes.
            model.isSelect = true;
        }
        return followed;
    }
}
