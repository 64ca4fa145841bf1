/*
 * A report entry holding an id, image, title and comment total, all as strings.
 */
package com.quaderel.news.match.model.overview;

public class FightReportModel {
    public String id;
    public String litpic;
    public String title;
    public String comments_total;
}
