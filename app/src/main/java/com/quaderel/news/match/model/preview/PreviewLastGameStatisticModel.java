/*
 * Integer home, away and draw counts for the past-match statistic.
 */
package com.quaderel.news.match.model.preview;

/**
 * 上次比赛model
 */
public class PreviewLastGameStatisticModel {
    public int home;
    public int away;
    public int draw;

}
