/*
 * Wraps group ranking data from the preview package with a section title and template.
 */
package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.preview.LeagueGroupRankingModel;

public class OverviewMatchModel {
    public String title;
    public LeagueGroupRankingModel data;
    public String template;
}
