/*
 * The page numbers are kept as strings, unlike the ints of FavouritesListEntity, so a caller must
 * parse them before comparing current_page with last_page.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * One page of a user's comments.
 */
public class CommentSingleEntity {
    public String current_page;
    public String last_page;
    public List<CommentEntity> data;

    public CommentSingleEntity() {
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getLast_page() {
        return last_page;
    }

    public List<CommentEntity> getData() {
        return data;
    }
}
