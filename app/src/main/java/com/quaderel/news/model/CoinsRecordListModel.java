/*
 * Groups a list of CoinsRecordModel entries under a date string. Both fields are read through
 * getters and stay null if never set.
 */
package com.quaderel.news.model;

import java.util.List;

/**
 * The coin records of one day.
 */
public class CoinsRecordListModel {
    public String date;
    public List<CoinsRecordModel> details;

    public CoinsRecordListModel() {
    }

    public String getDate() {
        return date;
    }

    public List<CoinsRecordModel> getDetails() {
        return details;
    }
}
