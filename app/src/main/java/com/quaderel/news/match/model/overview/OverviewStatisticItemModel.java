/*
 * Stores one named statistic with both team values kept as strings and exposes them as integers.
 */
package com.quaderel.news.match.model.overview;

public class OverviewStatisticItemModel {

	public String name;

	public void setHome_team_value(String home_team_value) {
		this.home_team_value = home_team_value;
	}

	public void setAway_team_value(String away_team_value) {
		this.away_team_value = away_team_value;
	}

	private String home_team_value;
	private String away_team_value;

	/**
	 * Null or non-integer text such as "55%" returns 0 after printing the stack trace, so 0 cannot
	 * be told apart from a bad value.
	 */
	public int getHome_team_value(){
		try{
			int home_team_valueInt = Integer.parseInt(home_team_value);
			return home_team_valueInt;
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	public int getAway_team_value(){
		try{
			int away_team_valueInt = Integer.parseInt(away_team_value);
			return away_team_valueInt;
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
}
