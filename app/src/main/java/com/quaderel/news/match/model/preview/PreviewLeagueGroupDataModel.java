/*
 * A preview section carrying group-stage rankings, with title and template strings.
 */
package com.quaderel.news.match.model.preview;

/**
 * 小组赛排名
 */
public class PreviewLeagueGroupDataModel {
    public String title;
    public LeagueGroupRankingModel data;
    public String template;
}
