/*
 * Wraps the key event list with a section title and template name.
 */
package com.quaderel.news.match.model.overview;

public class OverviewEventModel {
	public String title;
	public OverviewEventDataModel data;
	public String template;
}
