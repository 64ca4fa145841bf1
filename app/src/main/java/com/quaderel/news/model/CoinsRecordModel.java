/*
 * Holds three strings that are read through getters. The coin amount and the colour are kept as
 * text, not as numbers.
 */
package com.quaderel.news.model;

/**
 * A coin record: what it was for, the coins (such as "+1") and their colour.
 */
public class CoinsRecordModel {
    public String title;
    public String coin;
    public String color;

    public CoinsRecordModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getCoin() {
        return coin;
    }

    public String getColor() {
        return color;
    }
}
