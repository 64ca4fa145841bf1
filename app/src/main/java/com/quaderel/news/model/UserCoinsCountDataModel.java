/*
 * Holds the coin score value as a string, with no parsing or conversion.
 */
package com.quaderel.news.model;

public class UserCoinsCountDataModel {

    public String score;     //金币数量
}
