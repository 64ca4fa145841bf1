/*
 * Holds an article's identity, title, thumbnail and opening target, filled field by field after
 * the no-argument constructor.
 */
package com.quaderel.news.entity;

/**
 * The article or post a comment (or favourite) belongs to; jump tells which screen opens it,
 * scheme the link that opens it.
 */
public class ArticleEntity {
    public String id;
    public String title;
    public String thumb;
    public String jump;
    public String scheme;

    public ArticleEntity() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getJump() {
        return jump;
    }

    /**
     * This is the only setter, so title is the one field meant to change through a method; the
     * rest are public but exposed for reading only.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
