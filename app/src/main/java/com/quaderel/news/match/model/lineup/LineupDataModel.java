/*
 * One titled lineup section whose untyped data payload is paired with a template name.
 */
package com.quaderel.news.match.model.lineup;

public class LineupDataModel {
    public String title;
    public Object data;
    public String template;
}
