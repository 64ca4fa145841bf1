/*
 * Holds one public list of FeedChannelModel, null until someone assigns it.
 */
package com.alnodor.news.core.event;

import com.alnodor.news.core.model.FeedChannelModel;

import java.util.ArrayList;

public class ChannelListHolder {
    public ArrayList<FeedChannelModel> channels;
}
