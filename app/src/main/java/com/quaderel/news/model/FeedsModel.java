/*
 * Top-level feed response holding the page of items in data alongside the errno code and errmsg
 * text.
 */
package com.quaderel.news.model;

public class FeedsModel {
    public FeedListInfoModel data;
    public int errno;
    public String errmsg;
}
