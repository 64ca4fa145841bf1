/*
 * Pairs a team with its list of titled overview sections.
 */
package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.preview.TeamModel;

import java.util.List;

public class OverviewModel {

    public TeamModel team;
    public List<OverviewDataModel> data;
}
