/*
 * Read-only holder: getters return the code, display name and flag image address, and since there
 * are no setters the values come only from filling the fields.
 */
package com.quaderel.news.entity;

/**
 * A language: its code, name and flag.
 */
public class SwitchLanguageItemEntity {
    public String location_code;
    public String location_name;
    public String nation_logo;

    public SwitchLanguageItemEntity() {
    }

    public String getLocation_code() {
        return location_code;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getNation_logo() {
        return nation_logo;
    }
}
