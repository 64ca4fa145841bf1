/*
 * Wraps statistic rows with a section title and template name.
 */
package com.quaderel.news.match.model.overview;

/**
 * 比赛数据
 */
public class OverviewStatisticModel {

    public String title;
    public OverviewStatisticDataModel data;
    public String template;
}
