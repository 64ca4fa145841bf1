/*
 * Current away win, draw and home win odds strings, with a timestamp.
 */
package com.quaderel.news.match.model.preview;

public class OddsNowModel {
    public String awayWin;
    public String draw;
    public String homeWin;
    public String timestamp;

}
