/*
 * Holds no fields; it has only a no-argument constructor.
 */
package com.quaderel.news.model;

/**
 * A tab of the feed.
 */
public class FeedTabListModel {

    public FeedTabListModel() {
    }
}
