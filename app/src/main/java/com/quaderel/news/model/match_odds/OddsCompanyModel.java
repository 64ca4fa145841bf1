/*
 * Plain field holder pairing an odds company's id with its name.
 */
package com.quaderel.news.model.match_odds;

public class OddsCompanyModel {
    public String id;
    public String name;
}
