/*
 * One team's value for a statistic as text, plus an integer per field.
 */
package com.quaderel.news.match.model.overview;

public class StatisticsItemDataModel {
    public String value;
    public int per;
}
