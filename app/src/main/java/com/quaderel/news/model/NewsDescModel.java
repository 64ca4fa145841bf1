/*
 * Plain holder that other code fills in; the getters only return the public fields, which stay
 * null or 0 until they are set.
 */
package com.quaderel.news.model;

/**
 * An article's description: id, title and share link.
 */
public class NewsDescModel {
    public long id;
    public String title;
    public String share;

    public NewsDescModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getShare() {
        return share;
    }
}
