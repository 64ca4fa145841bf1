/*
 * Pairs a list of past matches with their home, away and draw statistic.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class LastGameModel {
    public List<LastGameItemDataModel> matches;
    public PreviewLastGameStatisticModel statistic;
}
