/*
 * Pairs a title with its list of FeedDataListModel entries; both are public fields with no
 * accessors.
 */
package com.quaderel.news.model;

import java.util.List;

/**
 * A competition and its channels.
 */
public class FeedDataInfoModel {
    public String title;
    public List<FeedDataListModel> channel_list;

    public FeedDataInfoModel() {
    }
}
