/*
 * One titled overview section whose untyped data is paired with a template name.
 */
package com.quaderel.news.match.model.overview;

public class OverviewDataModel {
    public String title;
    public Object data;
    public String template;

}
