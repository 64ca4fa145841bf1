/*
 * A preview section holding past matches and their statistics, with title and template.
 */
package com.quaderel.news.match.model.preview;

/**
 * 上次比赛 数据 model
 */
public class PreviewLastGameDataModel {
    public LastGameModel data;
    public String title;
    public String template;
}
