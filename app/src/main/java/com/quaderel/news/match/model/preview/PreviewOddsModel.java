/*
 * A preview section holding the odds groups, with title and template strings.
 */
package com.quaderel.news.match.model.preview;

public class PreviewOddsModel {
    public PreviewOddsDataModel data;
    public String title;
    public String template;
}
