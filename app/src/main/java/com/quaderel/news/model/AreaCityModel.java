/*
 * Middle level of the area tree: a city name with its districts.
 */
package com.quaderel.news.model;

import java.util.List;

public class AreaCityModel {

    public String name;
    public List<AreaDistrictModel> children;
}
