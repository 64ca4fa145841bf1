/*
 * Describes one event in a football text live feed: its id, a type string, score, time, the team,
 * two referenced players, a title, content and images. Team and players each carry a name, logo
 * and scheme, and players also a shirt number.
 */
package com.quaderel.news.match.model;

import java.util.List;

public class TextLiveGoalModel {
    /**
     * Known values of type; matching needs exact strings, e.g. "extra-time_end" uses a hyphen
     * where the others use underscores.
     */
    public static final String LIVE_TYPE_GOAL = "goal";
    public static final String LIVE_TYPE_SUBSTITUTION = "substitution";
    public static final String LIVE_TYPE_SAVE = "save";
    public static final String LIVE_TYPE_PENALTY = "penalty";
    public static final String LIVE_TYPE_PENALTY_MISSED = "penalty_missed";
    public static final String LIVE_TYPE_OWN_GOAL = "own_goal";
    public static final String LIVE_TYPE_SHOT_BLOCKED = "shot_blocked";
    public static final String LIVE_TYPE_OFFSIDE = "offside";
    public static final String LIVE_TYPE_CORNER = "corner";
    public static final String LIVE_TYPE_YELLOW = "yellow";
    public static final String LIVE_TYPE_SECOND_YELLOW = "second_yellow";
    public static final String LIVE_TYPE_FREE_KICK = "free_kick";
    public static final String LIVE_TYPE_RED = "red";
    public static final String LIVE_TYPE_START = "start";
    public static final String LIVE_TYPE_HALF = "half";
    public static final String LIVE_TYPE_CONTINUED = "continued";
    public static final String LIVE_TYPE_END = "end";
    public static final String LIVE_TYPE_PAUSED = "paused";
    public static final String LIVE_TYPE_PENALTY_SHOOTOUT_END = "penalty_shootout_end";
    public static final String LIVE_TYPE_EXTRA_TIME_END = "extra-time_end";

    public String id;
    public String type;
    public String score;
    public String time;
    public TeamEntity team;
    /**
     * Two player slots of the same type; either may be left null.
     */
    public PlayerRefEntity player_ref1;
    public PlayerRefEntity player_ref2;
    public String title;
    public String content;
    public List<ImagesEntity> images;

    public static class TeamEntity {
        public String name;
        public String logo;
        public String scheme;
    }

    public static class PlayerRefEntity {
        public String shirt_number;
        public String name;
        public String logo;
        public String scheme;
    }

    /**
     * Same fields as OverviewEventImageModel, but a separate type, so the two are not
     * interchangeable.
     */
    public static class ImagesEntity {
        public int width;
        public int height;
        public String thumb;
        public String origin;
        public String type;
    }
}
