/*
 * Holds a list of statistic items, each comparing two teams.
 */
package com.quaderel.news.match.model.overview;

import java.util.List;

public class StatisticsModel {
    public List<StatisticsItemModel> list;
}
