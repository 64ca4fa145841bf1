/*
 * One statistic type, with its en_type and the entries for team_A and team_B.
 */
package com.quaderel.news.match.model.overview;

public class StatisticsItemModel {
    public String type;
    public String en_type;
    public StatisticsItemDataModel team_A;
    public StatisticsItemDataModel team_B;
}
