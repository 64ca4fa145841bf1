/*
 * One odds snapshot: home, draw and away values plus a timestamp, all strings.
 */
package com.quaderel.news.model.match_odds;

public class OddsItemDataModel {
    public String home;
    public String draw;
    public String away;
    public String timestamp;
}
