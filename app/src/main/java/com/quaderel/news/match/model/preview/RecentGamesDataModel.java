/*
 * Recent matches, kept as separate lists for the away and home teams.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * 最近比赛记录
 */
public class RecentGamesDataModel {
    public List<LastGameItemDataModel> away;
    public List<LastGameItemDataModel> home;

}
