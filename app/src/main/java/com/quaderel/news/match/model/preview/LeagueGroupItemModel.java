/*
 * One group ranking row: the inherited table figures plus its own team info.
 */
package com.quaderel.news.match.model.preview;

public class LeagueGroupItemModel extends LeagueTableTeamDataModel{
    public LeagueGroupTeamInfoModel team;
}
