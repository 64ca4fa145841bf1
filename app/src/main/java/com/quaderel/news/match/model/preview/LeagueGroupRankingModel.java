/*
 * A group-stage ranking list together with a url string.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class LeagueGroupRankingModel {
    public String url;
    public List<LeagueGroupItemModel> rankings;
}
