package com.quaderel.news.model;

/**
 * Extends BaseModel with one data field whose code string is the only value it adds.
 */
public class ShareCodeModel extends BaseModel {
    public ShareCodeDataModel data;
}
