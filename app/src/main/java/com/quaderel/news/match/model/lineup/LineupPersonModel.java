/*
 * Describes one person in a lineup, with role, pitch coordinates, shirt number, colour key and
 * events, and turns the string fields into values a view can use. The position getters parse
 * strings and fall back to 0, while getColorRes maps the colour key to a drawable through a static
 * table that is filled on first use and shared by every instance.
 */
package com.quaderel.news.match.model.lineup;

import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.match.model.PersonModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineupPersonModel {
    public PersonModel person;
    public String role;
    public String place;
    public String position_x;
    public String position_y;
    public String color;
    public String shirt_number;
    public List<EventModel> events;

    /**
     * Shared across all instances; null until the first getColorRes call builds it.
     */
    private static Map<String, Integer> bgMap;


    /**
     * Matches role exactly and case-sensitively, so "Captain" returns false.
     */
    public boolean isCaptain(){
        if(TextUtils.isEmpty(role)){
            return false;
        }
        return "captain".equals(role);
    }
    public boolean isReferee(){
        if(TextUtils.isEmpty(role)){
            return false;
        }
        return "referee".equals(role);
    }

    /**
     * Parses position_x; an empty value or unparsable text such as "12a" returns 0 after printing
     * the stack trace, so 0 also stands for a bad value.
     */
    public int getPositionX(){
        try{
            if(TextUtils.isEmpty(position_x))
                return 0;
            return Integer.valueOf(position_x);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    public int getPositionY(){
        try{
            if(TextUtils.isEmpty(position_y))
                return 0;
            return Integer.valueOf(position_y);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null, empty or unknown key leaves colorRes at 0, which is then replaced by the default
     * person drawable; for example "49" or "gk" falls back, while "GK" maps to its own drawable.
     */
    public int getColorRes(){
        int colorRes = 0;
        if(bgMap == null){
            initMapData();
        }
        if(color != null && color.length() > 0 && bgMap.containsKey(color)){
            colorRes = bgMap.get(color);
        }

        if(colorRes == 0){
            colorRes = R.drawable.a_person;
        }
        return colorRes;
    }
    /**
     * Keys are the strings "1" through "48" plus "GK"; lookups compare exact strings, so "01"
     * would not match "1".
     */
    private void initMapData() {
        bgMap = new HashMap<>();
        bgMap.put("1", R.drawable.t1);
        bgMap.put("2", R.drawable.t2);
        bgMap.put("3", R.drawable.t3);
        bgMap.put("4", R.drawable.t4);
        bgMap.put("5", R.drawable.t5);
        bgMap.put("6", R.drawable.t6);
        bgMap.put("7", R.drawable.t7);
        bgMap.put("8", R.drawable.t8);
        bgMap.put("9", R.drawable.t9);
        bgMap.put("10", R.drawable.t10);
        bgMap.put("11", R.drawable.t11);
        bgMap.put("12", R.drawable.t12);
        bgMap.put("13", R.drawable.t13);
        bgMap.put("14", R.drawable.t14);
        bgMap.put("15", R.drawable.t15);
        bgMap.put("16", R.drawable.t16);
        bgMap.put("17", R.drawable.t17);
        bgMap.put("18", R.drawable.t18);
        bgMap.put("19", R.drawable.t19);
        bgMap.put("20", R.drawable.t20);
        bgMap.put("21", R.drawable.t21);
        bgMap.put("22", R.drawable.t22);
        bgMap.put("23", R.drawable.t23);
        bgMap.put("24", R.drawable.t24);
        bgMap.put("25", R.drawable.t25);
        bgMap.put("26", R.drawable.t26);
        bgMap.put("27", R.drawable.t27);
        bgMap.put("28", R.drawable.t28);
        bgMap.put("29", R.drawable.t29);
        bgMap.put("30", R.drawable.t30);
        bgMap.put("31", R.drawable.t31);
        bgMap.put("32", R.drawable.t32);
        bgMap.put("33", R.drawable.t33);
        bgMap.put("34", R.drawable.t34);
        bgMap.put("35", R.drawable.t35);
        bgMap.put("36", R.drawable.t36);
        bgMap.put("37", R.drawable.t37);
        bgMap.put("38", R.drawable.t38);
        bgMap.put("39", R.drawable.t39);
        bgMap.put("40", R.drawable.t40);
        bgMap.put("41", R.drawable.t41);
        bgMap.put("42", R.drawable.t42);
        bgMap.put("43", R.drawable.t43);
        bgMap.put("44", R.drawable.t44);
        bgMap.put("45", R.drawable.t45);
        bgMap.put("46", R.drawable.t46);
        bgMap.put("47", R.drawable.t47);
        bgMap.put("48", R.drawable.t48);
        bgMap.put("GK", R.drawable.tgk);
    }
}
