/*
 * Holds an emoji's ids, file name, names and icon as public fields. pkgId is the only field with a
 * setter, so the package can be assigned after the object is built.
 */
package com.quaderel.news.model;

/**
 * An emoji: the picture file, its names, and the package it comes from.
 */
public class EmojiModel {
    public int pkgId;
    public int type;
    public int scenario;
    public String filename;
    public String name;
    public String alias;
    public String icon;

    public EmojiModel() {
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }
}
