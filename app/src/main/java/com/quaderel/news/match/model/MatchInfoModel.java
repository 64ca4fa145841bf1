/*
 * A flat info row with a key, an optional value and an int type code: head is 0, squads 1, table
 * 2.
 */
package com.quaderel.news.match.model;

public class MatchInfoModel {
    public String key;
    public String value;
    public int type;

    public MatchInfoModel() {
    }

    /**
     * Leaves value null.
     */
    public MatchInfoModel(String key, @MatchInfoType int type) {
        this.key = key;
        this.type = type;
    }

    public MatchInfoModel(String key, String value, @MatchInfoType int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public @interface MatchInfoType {
        int TYPE_HEAD = 0;
        int TYPE_SQUADS = 1;
        int TYPE_TABLE = 2;
    }
}
