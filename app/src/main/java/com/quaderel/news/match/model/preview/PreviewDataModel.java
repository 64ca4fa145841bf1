/*
 * A generic preview section: untyped data plus title and template strings.
 */
package com.quaderel.news.match.model.preview;

public class PreviewDataModel {
    public Object data;
    public String title;
    public String template;
}
