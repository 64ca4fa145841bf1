/*
 * Carries the "feed_add" screen's state between an Intent and fields. A setting flag travels in
 * the deep-link URI, while the two model lists travel beside it as Parcelable extras.
 * parseFromIntent and parseIntent fill the current instance in place and return it, and parseQuery
 * also returns this unchanged, so the object is both parser and result.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaderel.news.model.FeedDataListModel;
import com.alnodor.news.core.DeepLink;
import com.alnodor.news.core.model.FeedChannelModel;

import java.util.ArrayList;

public class FeedAddScheme extends BaseSchemer {
    public boolean setting;
    public ArrayList<FeedChannelModel> feedChannels;
    public ArrayList<FeedDataListModel> selectList;

    @Override
    public BaseSchemer parseFromIntent(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private FeedAddScheme(Builder builder) {
        setting = builder.setting;
        feedChannels = builder.feedChannels;
        selectList = builder.selectList;
    }

    /**
     * Fills this object in place. setting comes from the URI parameter, and each list is
     * overwritten only when its extra is present, so a missing extra leaves whatever value the
     * field had.
     */
    public FeedAddScheme parseIntent(Intent intent) {
        if (null == intent) {
            return null;
        }

        Uri uri = intent.getData();
        if (null == uri) {
            return null;
        }

        setting = getFlag(DeepLink.parse(uri), "setting");
        if (intent.hasExtra("feed_channel_list")) {
            feedChannels = intent.getParcelableArrayListExtra("feed_channel_list");
        }
        if (intent.hasExtra("select_list")) {
            selectList = intent.getParcelableArrayListExtra("select_list");
        }
        return this;
    }

    /**
     * Context is not checked here. A null Intent from the link builder is returned as is;
     * otherwise both lists are attached without a null check.
     */
    public Intent toIntent(Context context) {
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putBooleanParam("setting", setting)
                .build()
                .toIntent(context);
        if (intent == null) {
            return intent;
        }
        intent.putExtra("feed_channel_list", feedChannels);
        intent.putExtra("select_list", selectList);
        return intent;
    }

    protected FeedAddScheme parseUrl(DeepLink deepLink) {
        return this;
    }

    @Override
    public String getHost() {
        return "feed_add";
    }

    public static final class Builder {
        private boolean setting;
        private ArrayList<FeedChannelModel> feedChannels;
        private ArrayList<FeedDataListModel> selectList;

        public FeedAddScheme build() {
            return new FeedAddScheme(this);
        }

        public Builder setSetting(boolean setting) {
            this.setting = setting;
            return this;
        }
    }
}
