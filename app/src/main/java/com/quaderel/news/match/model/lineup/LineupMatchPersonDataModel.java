/*
 * Carries match officials, both teams' lineups and venue conditions, and derives display strings
 * from them with empty-string fallbacks for missing parts.
 */
package com.quaderel.news.match.model.lineup;

import android.text.TextUtils;

import java.util.List;

public class LineupMatchPersonDataModel {
    public List<LineupPersonModel> official;
    public LineupTeamPersonModel home;
    public LineupTeamPersonModel away;
    public String venue;
    public String weather;
    public String temperature;
    public String display;

    /**
     * Scans officials in order and returns the first referee's name; null entries and entries with
     * a null person are skipped.
     */
    public String getReferrerName(){
        if(official == null || official.size() == 0){
            return "";
        }

        for(LineupPersonModel personModel : official){
            if(personModel != null && personModel.person != null && personModel.isReferee()){
                return  personModel.person.name;
            }
        }

        return "";
    }

    /**
     * Returns "" only when home itself is null; a null formation passes through as null.
     */
    public String getHomeFormation(){
        if(home == null){
            return "";
        }else {
            return home.formation;
        }
    }

    public String getAwayFormation(){
        if(away == null){
            return "";
        }else {
            return away.formation;
        }
    }


    /**
     * Only the exact string "1" counts as visible.
     */
    public boolean isDisplay(){
        return !TextUtils.isEmpty(display) && display.equals("1");
    }
}
