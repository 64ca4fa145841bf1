/*
 * current_page and last_page are ints, so a caller can compare them directly to see whether
 * another page follows. data stays null when the response lacks it.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * One page of favourites.
 */
public class FavouritesListEntity {
    public int current_page;
    public int last_page;
    public List<FavouriteEntity> data;

    public FavouritesListEntity() {
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<FavouriteEntity> getData() {
        return data;
    }
}
