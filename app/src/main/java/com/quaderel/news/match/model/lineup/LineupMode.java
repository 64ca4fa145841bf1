/*
 * Pairs a team with its list of titled lineup sections.
 */
package com.quaderel.news.match.model.lineup;

import com.quaderel.news.match.model.preview.TeamModel;

import java.util.List;

public class LineupMode {
    public TeamModel team;
    public List<LineupDataModel> data;
}
