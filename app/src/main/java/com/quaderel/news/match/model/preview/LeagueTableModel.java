/*
 * Holds one league table entry each for the away and home teams.
 */
package com.quaderel.news.match.model.preview;

public class LeagueTableModel {

    public LeagueTableTeamModel  away;
    public LeagueTableTeamModel  home;
}
