package com.quaderel.news.entity;

/**
 * A video article: id, title and share link.
 */
public class NewsVideoEntity {
    public String id;
    public String title;
    public String share;

    public NewsVideoEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getShare() {
        return share;
    }
}
