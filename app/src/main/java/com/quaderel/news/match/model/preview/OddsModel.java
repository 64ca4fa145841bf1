/*
 * A titled list of odds entries.
 */
package com.quaderel.news.match.model.preview;

import com.quaderel.news.model.match_odds.OddsDataModel;

import java.util.List;

public class OddsModel {
    public List<OddsDataModel> odds;
    public String title;
}
