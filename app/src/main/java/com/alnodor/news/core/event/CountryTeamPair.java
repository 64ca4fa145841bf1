/*
 * Pairs a CountryTeamModel with a MajorTeamGsonModel. The constructor stores both references as
 * given, and either may be null.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.model.CountryTeamModel;
import com.alnodor.news.core.model.MajorTeamGsonModel;

public class CountryTeamPair {
    public CountryTeamModel country;
    public MajorTeamGsonModel team;

    public CountryTeamPair(CountryTeamModel country, MajorTeamGsonModel team) {
        this.country = country;
        this.team = team;
    }
}
