/*
 * Groups one company's odds, the company itself and a url.
 */
package com.quaderel.news.model.match_odds;

public class OddsDataModel {
    public OddsInfoModel odds;
    public OddsCompanyModel company;
    public String url;
}
