/*
 * Extends BaseModel with a data field holding the coin score payload.
 */
package com.quaderel.news.model;

public class UserCoinsCountModel extends BaseModel {

    public UserCoinsCountDataModel data;
}
