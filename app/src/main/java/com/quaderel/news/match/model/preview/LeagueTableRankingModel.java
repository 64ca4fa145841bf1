/*
 * League table rankings for both teams, together with a url string.
 */
package com.quaderel.news.match.model.preview;

public class LeagueTableRankingModel {
    public String url;
    public LeagueTableModel rankings;
}
