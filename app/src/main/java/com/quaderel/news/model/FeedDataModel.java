/*
 * Response wrapper that adds a single FeedDataInfoModel payload to BaseModel, read and replaced
 * through its getter and setter.
 */
package com.quaderel.news.model;

public class FeedDataModel extends BaseModel {
    public FeedDataInfoModel data;

    public FeedDataInfoModel getData() {
        return data;
    }

    public void setData(FeedDataInfoModel data) {
        this.data = data;
    }
}
