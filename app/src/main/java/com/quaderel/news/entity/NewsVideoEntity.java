/*
 * Only title and share have getters. id, url and is_favourite are read as fields, and is_favourite
 * is false unless the response sets it.
 */
package com.quaderel.news.entity;

/**
 * A video article: id, title, share link, the address of its video and whether the reader has it
 * among the favourites.
 */
public class NewsVideoEntity {
    public String id;
    public String title;
    public String share;
    public String url;
    public boolean is_favourite;

    public NewsVideoEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getShare() {
        return share;
    }
}
