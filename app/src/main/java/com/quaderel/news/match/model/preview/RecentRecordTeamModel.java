/*
 * One head-to-head match row seen from team_A: both teams' names, links and logos, along with
 * score, match link, competition, date and year strings.
 */
package com.quaderel.news.match.model.preview;

public class RecentRecordTeamModel {
    /**
     * These constants are the string values that the color and main_team fields below are compared
     * against.
     */
    public static final String TEAM_HOME = "home";
    public static final String TEAM_AWAY = "away";
    public static final String WIN = "win";
    public static final String DRAW = "draw";
    public static final String LOSE = "lose";

    public String team_A_name;
    public String team_A_href;
    public String team_A_logo;
    public String color;//主客队 主:home 客away 基于team_A主客队展示
    public String main_team;//胜负 枚举值 win,draw,lose
    public String score;
    public String match_href;
    public String team_B_name;
    public String team_B_href;
    public String team_B_logo;
    public String competition;
    public String date;
    public String year;
}
