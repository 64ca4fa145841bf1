/*
 * Holds the news items of one feed in its single list field.
 */
package com.quaderel.news.model;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class NewsFeedDataModel {
    public List<NewsGsonModel> list;

    public List<NewsGsonModel> getList() {
        return list;
    }

    public void setList(List<NewsGsonModel> list) {
        this.list = list;
    }
}
