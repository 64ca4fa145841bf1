/*
 * Team identity fields for a group ranking row; it also inherits every table figure field and
 * getWP.
 */
package com.quaderel.news.match.model.preview;

public class LeagueGroupTeamInfoModel extends LeagueTableTeamDataModel{

    public String id;
    public String name;
    public String type;
    public String logo;
    public String short_name;
    public String scheme;
}
