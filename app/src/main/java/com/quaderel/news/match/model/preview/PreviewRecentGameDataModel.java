/*
 * A preview section holding recent home and away matches, with title and template.
 */
package com.quaderel.news.match.model.preview;

public class PreviewRecentGameDataModel {

    public RecentGamesDataModel data;
    public String template;
    public String title;
}
