/*
 * Holds one event attached to a lineup player and classifies it by its code string so a view can
 * decide where and how to draw it. The two placement checks cover disjoint code groups,
 * getShowType picks image only or image plus time, and getMinute builds the minute label.
 */
package com.quaderel.news.match.model.lineup;

import android.text.TextUtils;

public class EventModel {
    public static final String CODE_G = "G";
    public static final String CODE_OG = "OG";
    public static final String CODE_PG = "PG";
    public static final String CODE_SI = "SI";
    public static final String CODE_SO = "SO";
    public static final String CODE_YC = "YC";
    public static final String CODE_RC = "RC";
    public static final String CODE_Y2C = "Y2C";

    public static final int SHOW_ONLY_IMG = 1;
    public static final int SHOW_IMG_TIME = 2;

    public String code;
    public String logo;
    public String minute;
    public String minute_extra;

    /**
     * True only for the substitution and card codes; a null or empty code gives false.
     */
    public boolean isRightTopEvent(){
        if(TextUtils.isEmpty(code)){
            return false;
        }

        return code.equals(CODE_SI) || code.equals(CODE_SO) || code.equals(CODE_YC) || code.equals(CODE_RC) || code.equals(CODE_Y2C);
    }

    public boolean isRightBottomEvent(){
        if(TextUtils.isEmpty(code)){
            return false;
        }

        return code.equals(CODE_G) || code.equals(CODE_OG) || code.equals(CODE_PG);
    }

    /**
     * Returns 0 for a null, empty or unknown code, so 0 means neither display style applies.
     */
    public int getShowType(){
        if(TextUtils.isEmpty(code)){
            return 0;
        }else if(code.equals(CODE_SI) || code.equals(CODE_SO)){
            return SHOW_IMG_TIME;
        }else if(code.equals(CODE_YC) || code.equals(CODE_RC) || code.equals(CODE_Y2C) || code.equals(CODE_G) || code.equals(CODE_OG) || code.equals(CODE_PG)){
            return SHOW_ONLY_IMG;
        }

        return 0;
    }
    /**
     * With minute "45" and minute_extra "2" this yields "45+2'"; an extra of "0" or empty gives
     * "45'", and an empty minute gives "".
     */
    public String getMinute(){
        if(TextUtils.isEmpty(minute)){
            return "";
        }
        String minuteStr = minute + "'";
        if(TextUtils.isEmpty(minute_extra) || minute_extra.equals("0")){
            minuteStr =  minute+"'";
        }else {
            minuteStr =  minute+"+"+minute_extra+"'";
        }
        return minuteStr;
    }
}
