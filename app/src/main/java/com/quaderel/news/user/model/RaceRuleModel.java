package com.quaderel.news.user.model;

/**
 * Message text with its colors.
 */
public class RaceRuleModel {
    public String msg;
    public String color;
    public String number_color;
}
