/*
 * Pairs two odds snapshots, held in the first and last fields.
 */
package com.quaderel.news.model.match_odds;

public class OddsInfoModel {
    public OddsItemDataModel first;
    public OddsItemDataModel last;
}
