/*
 * Leaf of the area tree: a district id and name.
 */
package com.quaderel.news.model;

public class AreaDistrictModel {

    public String id;
    public String name;
}
