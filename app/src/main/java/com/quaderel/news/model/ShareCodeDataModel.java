package com.quaderel.news.model;

/**
 * Holds one code string as a public field, with no accessors and no parcel support.
 */
public class ShareCodeDataModel {
    public String code;
}
