/*
 * Describes one text-commentary entry with a time, type, title, content and attached images, and
 * lists the known event type codes as constants. Every field is private and reached through plain
 * getters and setters that do no checks.
 */
package com.quaderel.news.model;

import java.util.List;

public class TextLivePhraseModel {

    /**
     * Codes are exact lowercase strings, so any comparison against type must match them character
     * for character.
     */
    public static final String LIVE_TYPE_GOAL = "goal";
    public static final String LIVE_TYPE_FREE_KICK = "free_kick";
    public static final String LIVE_TYPE_START = "start";
    public static final String LIVE_TYPE_HALF = "half";
    public static final String LIVE_TYPE_PAUSED= "paused";
    public static final String LIVE_TYPE_CORNER= "corner";
    public static final String LIVE_TYPE_OFFSIDE = "offside";
    public static final String LIVE_TYPE_PENALTY = "penalty";
    public static final String LIVE_TYPE_PENALTY_MISSED = "penalty_missed";
    public static final String LIVE_TYPE_SUBSTITUTION = "substitution";
    public static final String LIVE_TYPE_YELLOW = "yellow";
    public static final String LIVE_TYPE_CONTINUED = "continued";
    public static final String LIVE_TYPE_SHOT_BLOCKED = "shot_blocked";
    public static final String LIVE_TYPE_SAVE = "save";
    public static final String LIVE_TYPE_SECOND_YELLOW = "second_yellow";
    public static final String LIVE_TYPE_PENALTY_SHOOTOUT_END = "penalty_shootout_end";
    /**
     * This code uses a hyphen in "extra-time" and an underscore before "end", unlike the other
     * multiword codes, which use only underscores.
     */
    public static final String LIVE_TYPE_EXTRA_TIME_END = "extra-time_end";
    public static final String LIVE_TYPE_RED = "red";
    public static final String LIVE_TYPE_END = "end";

    /**
     * time is held as a String. Compared as text, "9" sorts after "45", so numeric order needs
     * parsing.
     */
    private String time;

    private String type;

    private String title;

    private String content;

    /**
     * images starts null; nothing in this class creates the list.
     */
    private List<TextLiveImageModel> images;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TextLiveImageModel> getImages() {
        return images;
    }

    public void setImages(List<TextLiveImageModel> images) {
        this.images = images;
    }
}
