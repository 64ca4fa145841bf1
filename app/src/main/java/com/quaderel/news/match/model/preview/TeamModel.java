package com.quaderel.news.match.model.preview;

/**
 * The two sides of the match.
 */
public class TeamModel {
    public TeamInfoModel away;
    public TeamInfoModel home;
}
