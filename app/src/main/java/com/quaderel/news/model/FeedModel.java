/*
 * Holds the next-page string and the entries of one page as public fields, and both stay null
 * until set.
 */
package com.quaderel.news.model;

import java.util.List;

/**
 * A page of the wall and the next page URL.
 */
public class FeedModel {
    public String next;
    public List<FeedListModel> feedlist;

    public FeedModel() {
    }
}
