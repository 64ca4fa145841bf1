/*
 * A preview section carrying league table rankings, with title and template strings.
 */
package com.quaderel.news.match.model.preview;

/**
 * 两只队伍 排名榜
 */
public class PreviewLeagueDataModel {
    public String title;
    public LeagueTableRankingModel data;
    public String template;
}
