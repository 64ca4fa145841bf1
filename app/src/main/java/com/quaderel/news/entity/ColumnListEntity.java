/*
 * Groups a column's header details with its list of NewsEntity items; data stays null until
 * filled, because nothing initialises it.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * An author column: its header and its articles.
 */
public class ColumnListEntity {
    public String title;
    public String description;
    public String avatar;
    public String banner;
    public boolean is_follow;
    public List<NewsEntity> data;

    public ColumnListEntity() {
    }

    public String getBanner() {
        return banner;
    }

    public List<NewsEntity> getData() {
        return data;
    }
}
