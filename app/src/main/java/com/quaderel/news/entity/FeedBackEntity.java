/*
 * Holder of one feedback batch. Neither field is assigned in this class, so both hold only what
 * the filler put there.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * Feedback messages and the cursor of the earlier ones.
 */
public class FeedBackEntity {
    public String prev;
    public List<FeedBackListEntity> feedlist;

    public FeedBackEntity() {
    }

    public String getPrev() {
        return prev;
    }

    public List<FeedBackListEntity> getFeedlist() {
        return feedlist;
    }
}
