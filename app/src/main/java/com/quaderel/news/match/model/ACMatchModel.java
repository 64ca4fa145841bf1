/*
 * Carries one row of a match list: either a row kind with free content, or a full match with both
 * teams' logos, names and scores, a status, top and bottom captions, an id and a start time. Each
 * text piece is a small text-plus-colour holder, and rows sort by start time through compareTo.
 */
package com.quaderel.news.match.model;

import android.support.annotation.NonNull;

public class ACMatchModel implements Comparable<ACMatchModel> {
    /**
     * String constants named for row kinds; the two-argument constructor fills only type and
     * content, leaving every match field null or zero.
     */
    public static final String HEAD = "head";
    public static final String MATCH = "match";
    public static final String PROGRAM = "program";
    public static final String OWN_MATCH = "own_match";

    public String type;
    public String content;

    public String team_A_logo;
    public TeamANameModel team_A_name;
    public String team_B_logo;
    public TeamBNameModel team_B_name;
    public String status;
    public TeamAScoreModel team_A_score;
    public TeamBScoreModel team_B_score;
    public TopModel top;
    public BottomModel bottom;
    public String match_id;
    public long start_timestamp;

    public ACMatchModel() {
    }

    public ACMatchModel(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public static class TeamANameModel {
        public String text;
        public String color;
    }

    public static class TeamBNameModel {
        public String text;
        public String color;
    }

    public static class TeamAScoreModel {
        public String text;
        public String color;
    }

    public static class TeamBScoreModel {
        public String text;
        public String color;
    }

    public static class TopModel {
        public String text;
        public String color;
    }

    public static class BottomModel {
        public String text;
        public String color;
    }

    /**
     * Status strings grouped in an annotation type; they are plain constants, and nothing here
     * limits status to them.
     */
    public @interface MatchStatus {
        String STATUS_FIXTURE = "fixture";
        String STATUS_PLAYED = "played";
        String STATUS_PLAYING = "playing";
    }

    @Override
    public int compareTo(@NonNull ACMatchModel o) {
        // Ascending by start_timestamp: a model starting 60 earlier than o yields -60 and sorts
        // first.
        return (int) (this.start_timestamp-o.start_timestamp);
    }
}
