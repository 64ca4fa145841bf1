/*
 * Plain holder for a coin wallet: a total count, a next_daytime string, a list of record entries
 * and intro_schema, with private fields reached through getters and setters. It is not Parcelable.
 */
package com.quaderel.news.model;

import java.util.List;

public class CoinsWalletModel {
    private int                total;
    private String             next_daytime;
    private List<CoinsRecordListModel> records;
    private String             intro_schema;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNext_daytime() {
        return next_daytime;
    }

    public void setNext_daytime(String next_daytime) {
        this.next_daytime = next_daytime;
    }

    /**
     * Returns the stored list itself, so changes made to it show up in this model.
     */
    public List<CoinsRecordListModel> getRecords() {
        return records;
    }

    public void setRecords(List<CoinsRecordListModel> records) {
        this.records = records;
    }

    public String getIntro_schema() {
        return intro_schema;
    }

    public void setIntro_schema(String intro_schema) {
        this.intro_schema = intro_schema;
    }
}
