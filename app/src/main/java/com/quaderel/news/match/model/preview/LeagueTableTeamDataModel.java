/*
 * Holds one team's league figures as strings and derives a rounded win percentage from the wins
 * and total matches.
 */
package com.quaderel.news.match.model.preview;

import java.math.BigDecimal;

public class LeagueTableTeamDataModel {

    public String matches_total;
    public String matches_won;
    public String matches_lost;
    public String matches_draw;
    public String goals_pro;
    public String goals_against;
    public String points;
    public String name;
    public String rank;
    public String last_rank;

    /**
     * Returns wins times 100 divided by total matches, rounded, as a string; a total of zero gives
     * "0".
     */
    public String getWP() {
        int matches_won_int = 0;
        int matches_total_int = 0;
        try {
            matches_won_int = Integer.valueOf(matches_won);
            matches_total_int = Integer.valueOf(matches_total);
        }catch (Exception e){
            e.printStackTrace();
            matches_won_int = 0;
            matches_total_int = 0;
        }
        if(matches_total_int == 0){
            return "0";
        }
        // setScale(0, 0) uses rounding mode 0, which rounds away from zero: 7 wins of 9 gives
        // 77.77 and becomes 78, and 1 of 3 gives 33.33 and becomes 34.
        return "" + new BigDecimal(matches_won_int * 100.0F / matches_total_int).setScale(0, 0).intValue();
    }
}
