/*
 * Builds the "feed_edit" deep-link Intent and attaches the channel list supplied by the Builder as
 * an extra under "follow_team"; parsing a link returns the current instance unchanged.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.DeepLink;
import com.alnodor.news.core.model.FeedChannelModel;

import java.util.ArrayList;

/**
 * 关注
 */
public class FeedEditScheme extends BaseSchemer {
    /**
     * Set only through the Builder; parseUrl never reads it back from a link.
     */
    private ArrayList<FeedChannelModel> feedChannels;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    public FeedEditScheme(Builder builder) {
        feedChannels = builder.feedChannels;
    }

    /**
     * The extra is added only when the link yields an Intent. The list is sent under
     * "follow_team", a key that differs from the field's name.
     */
    public Intent toIntent(Context context) {
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .build()
                .toIntent(context);
        if (intent != null) {
            intent.putExtra("follow_team", feedChannels);
        }
        return intent;
    }

    protected FeedEditScheme parseUrl(DeepLink deepLink) {
        return this;
    }

    @Override
    public String getHost() {
        return "feed_edit";
    }

    public static final class Builder {
        private ArrayList<FeedChannelModel> feedChannels;

        public Builder setFeedChannels(ArrayList<FeedChannelModel> feedChannels) {
            this.feedChannels = feedChannels;
            return this;
        }

        public FeedEditScheme build() {
            return new FeedEditScheme(this);
        }
    }
}
