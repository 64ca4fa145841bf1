/*
 * Wraps a list of text-live football events under the field data.
 */
package com.quaderel.news.match.model;

import java.util.List;

public class TextLiveGoalListModel {

    public List<TextLiveGoalModel> data;
}
