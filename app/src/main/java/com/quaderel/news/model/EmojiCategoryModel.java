/*
 * Pairs a package id with the list of emojis in that package; both are public fields with no
 * accessors.
 */
package com.quaderel.news.model;

import java.util.List;

/**
 * The emojis of one package.
 */
public class EmojiCategoryModel {
    public int pkgId;
    public List<EmojiModel> data;

    public EmojiCategoryModel() {
    }
}
