/*
 * Wraps the match lineup data with a section title and template name.
 */
package com.quaderel.news.match.model.lineup;

public class LineupMatchPersonModel {

	public String title;
	public LineupMatchPersonDataModel data;
	public String template;
}
