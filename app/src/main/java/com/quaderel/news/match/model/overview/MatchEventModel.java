/*
 * Groups home and away team events under one minute and orders the groups by that minute when
 * sorted.
 */
package com.quaderel.news.match.model.overview;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class MatchEventModel implements Comparable<MatchEventModel>{
	public String minute;

	public List<MatchTeamEventModel> home;
	public List<MatchTeamEventModel> away;


	/**
	 * Empty or non-numeric minutes, for example "45+2", count as 0 and so sort together with
	 * minute 0.
	 */
	private int  getIntMinute(){
		if(TextUtils.isEmpty(minute)){
			return 0;
		}
		try{
			int minuteInt = Integer.parseInt(minute);
			return minuteInt;
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return 0;
	}

    /**
     * Compares parsed minutes numerically, so "9" sorts before "10" even though as text it would
     * come after.
     */
    @Override
    public int compareTo(@NonNull MatchEventModel matchEventModel) {
		if(this.getIntMinute() < matchEventModel.getIntMinute()){
			return -1;
		}else if(this.getIntMinute() > matchEventModel.getIntMinute()){
			return 1;
		}
        return 0;
    }
}
