/*
 * Holds a cricket live feed: a list of commentary entries, the match status, a brief for the
 * current innings with both teams' scores and a bottom caption, and loose score, wickets, runs and
 * team name strings. Each entry carries a module string, event strings, per-ball data and batting
 * and bowling stats.
 */
package com.quaderel.news.match.model;

import java.util.List;

public class MatchLiveListModel {
    public List<MatchLiveModel> list;
    public String status;
    public BriefModel brief;
    public String score;
    public String wickets;
    public String runs;
    public String team_name;

    public MatchLiveListModel(){}

    /**
     * Only list is set; every other field stays null.
     */
    public MatchLiveListModel(List<MatchLiveModel> list){
        this.list = list;
    }

    /**
     * batsman and bowler each hold a list despite the singular names.
     */
    public static class StatModel {
        public List<BatsmenModel> batsman;
        public List<BowlersModel> bowler;
    }

    public static class BriefModel {
        public String cur_index;
        public String cur_inn_score;
        public String cur_inn_crr;
        public String cur_inn_overs;
        public String cur_inn_num;
        public String module;
        public String cur_team_name;
        public TeamAModel team_A;
        public TeamBModel team_B;
        public BottomModel bottom;
    }

    public static class TeamAModel {
        public String color;
        public String score;
        public String name;
    }

    public static class TeamBModel {
        public String color;
        public String score;
        public String name;
    }

    public static class BottomModel {
        public String color;
        public String text;
    }

    /**
     * runs here is a String, while DataModel.runs is an int; keep the two apart when reading
     * values.
     */
    public static class MatchLiveModel{
        public String module;
        public List<String> event;
        public DataModel data;
        public StatModel stat;
        public String runs;
        public String players;
        public String over;
    }

    public static class DataModel {
        public int runs;
        public String runs_detail;
        public String wickets;
        public String comment;
        public String event_icon;
        public String score;
        public String team_name;
        /**
         * batsmen is a list, but bowlers holds a single bowler model.
         */
        public List<BatsmenModel> batsmen;
        public BowlersModel bowlers;
    }

    /**
     * Stat names such as Fours, Balls and SR keep their capital first letters, and every value,
     * numbers included, is a string.
     */
    public static class BatsmenModel {
        public String Fours;
        public String name;
        public String Balls;
        public String Sixes;
        public String SR;
        public String Runs;
        public String stat;
    }

    public static class BowlersModel {
        public String name;
        public String Maidens;
        public String ER;
        public String Wickets;
        public String Overs;
        public String Runs;
        public String stat;
    }


    /**
     * Commentary entry kinds as plain string constants; any comparison must match them exactly,
     * e.g. "overs_summary" with its underscore.
     */
    public interface MatchLiveType {
        String TYPE_INNER_DETAIL = "inn_detail";
        String TYPE_OVER = "over";
        String TYPE_OVERS_SUMMARY = "overs_summary";
        String TYPE_SUMMARY = "summary";
        String TYPE_COMMENT = "comment";
    }
}
