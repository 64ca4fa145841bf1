/*
 * One team's event at a minute, with its code, optional extra minutes, the person involved and any
 * attached images.
 */
package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.OverviewEventImageModel;

import java.util.List;

public class MatchTeamEventModel {
	public String code;
	public String minute;
	public String minute_extra;
	public String id;
	public String scheme;
	public String name;
	public String logo;
	public OverviewPersonModel person;
	public List<OverviewEventImageModel> images;
}
