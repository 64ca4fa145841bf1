/*
 * Identifies a person in an event by id, name and logo.
 */
package com.quaderel.news.match.model.overview;

public class OverviewPersonModel {

	public String id;
	public String name;
    public String logo;
}
