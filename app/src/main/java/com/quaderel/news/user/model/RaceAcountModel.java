/*
 * Holds an amount and unit string; CountdownView.setMoney renders both.
 */
package com.quaderel.news.user.model;

public class RaceAcountModel {
    public String amount;
    public String unit;
}
