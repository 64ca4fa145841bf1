/*
 * Top level of the area tree: a name with its cities.
 */
package com.quaderel.news.model;

import java.util.List;

public class AreaModel {

    public String name;
    public List<AreaCityModel> children;
}
