/*
 * Wraps one MajorTeamGsonModel reference, stored as given by the constructor.
 */
package com.alnodor.news.core.event;

import com.alnodor.news.core.model.MajorTeamGsonModel;

public class TeamHolder {
    public MajorTeamGsonModel team;
    public TeamHolder(MajorTeamGsonModel team) {
        this.team = team;
    }
}
