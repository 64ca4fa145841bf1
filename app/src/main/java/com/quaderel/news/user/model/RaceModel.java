/*
 * Extends BaseModel with a RaceEntryModel payload in the data field.
 */
package com.quaderel.news.user.model;

import com.quaderel.news.model.BaseModel;

public class RaceModel extends BaseModel {
    public RaceEntryModel data;
}
