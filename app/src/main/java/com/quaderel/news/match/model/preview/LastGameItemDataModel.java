/*
 * Holds one past match as received strings: ids, competition, round, season, start time, status,
 * color, both teams, both scores and main_team.
 */
package com.quaderel.news.match.model.preview;

public class LastGameItemDataModel {

    public String id;
    public String competition;
    public String round;
    public String season;
    public String start_time;
    public String status;
    public String color;
    public TeamInfoModel home_team;
    public TeamInfoModel away_team;
    public String home_score;
    public String away_score;
    public String main_team;
}
