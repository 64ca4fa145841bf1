/*
 * Holds a count and a success text; isShow is true for any nonzero count, negatives included.
 */
package com.quaderel.news.news.entity;

public class ReadArchiveCoinsDataModel {
    public int surplus_cnt;
    public SuccessInfoModel success_text;

    public boolean isShow() {
        return surplus_cnt != 0;
    }
}
