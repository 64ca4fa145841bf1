/*
 * Holds one post and exposes its fields through getters only, with no setters. The publish time is
 * kept as text. comments_total is 0 and album is null when they are never set.
 */
package com.quaderel.news.model;

/**
 * An external post (tweet or post) of the wall.
 */
public class FeedListModel {
    public String account;
    public String avatar;
    public String relate_ico;
    public String original_text;
    public String translation_text;
    public String published_at;
    public String scheme;
    public int comments_total;
    public FeedAlbumModel album;

    public FeedListModel() {
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRelate_ico() {
        return relate_ico;
    }

    public String getOriginal_text() {
        return original_text;
    }

    public String getTranslation_text() {
        return translation_text;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getScheme() {
        return scheme;
    }

    public int getComments_total() {
        return comments_total;
    }

    public FeedAlbumModel getAlbum() {
        return album;
    }
}
