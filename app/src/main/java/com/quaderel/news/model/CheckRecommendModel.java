/*
 * Extends BaseModel with a data field holding the recommendation payload.
 */
package com.quaderel.news.model;

public class CheckRecommendModel extends BaseModel {
    public CheckRecommendDataModel data;
}
