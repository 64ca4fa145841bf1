/*
 * Response wrapper that adds a list of FeedTabListModel tabs to BaseModel, exposed both as a
 * public field and through a getter and setter.
 */
package com.quaderel.news.model;

import java.util.List;

public class FeedTabModel extends BaseModel {
    public List<FeedTabListModel> data;

    public List<FeedTabListModel> getData() {
        return data;
    }

    public void setData(List<FeedTabListModel> data) {
        this.data = data;
    }
}
