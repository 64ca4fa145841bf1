/*
 * Mutable row holder for the region table, filled field by field through the setters. The public
 * fields can also be read directly, and the two ints stay 0 until they are set.
 */
package com.quaderel.news.model;

/**
 * A city as the region table keeps it: position is the city id, type the province's index.
 */
public class RegionDbModel {
    public int position;
    public int type;
    public String region;
    public String city;

    public RegionDbModel() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
