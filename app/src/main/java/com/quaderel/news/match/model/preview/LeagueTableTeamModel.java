/*
 * One team's league figures, split into away, overall and home records.
 */
package com.quaderel.news.match.model.preview;

public class LeagueTableTeamModel {
    public LeagueTableTeamDataModel away;
    public LeagueTableTeamDataModel total;
    public LeagueTableTeamDataModel home;
}
