/*
 * One team's formation with separate lists of coaches, substitutes and starting players.
 */
package com.quaderel.news.match.model.lineup;

import java.util.List;

public class LineupTeamPersonModel {
    public String formation;
    public List<LineupPersonModel> coach;
    public List<LineupPersonModel> sub;
    public List<LineupPersonModel> start;
}
