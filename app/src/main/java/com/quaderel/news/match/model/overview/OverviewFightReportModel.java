/*
 * Wraps a single report entry with a section title and template name.
 */
package com.quaderel.news.match.model.overview;

public class OverviewFightReportModel {
	public String title;
	public FightReportModel data;
    public String template;
}
