/*
 * A head-to-head record: per-match lists for team_A and team_B, plus name and title strings.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * 历史交锋记录
 */
public class RecentRecordModel {

    public List<RecentRecordTeamModel> team_A;
    public List<RecentRecordTeamModel> team_B;
    public String name;
    public String title;


}
