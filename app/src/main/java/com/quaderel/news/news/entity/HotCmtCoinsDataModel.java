/*
 * Holds an integer flag and a success text, with no behavior.
 */
package com.quaderel.news.news.entity;

public class HotCmtCoinsDataModel {
    public int is_get_coins;
    public SuccessInfoModel success_text;
}
