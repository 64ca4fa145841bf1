/*
 * Response wrapper that adds one MajorTeamGsonModel payload, in data, to BaseModel.
 */
package com.quaderel.news.model;

import com.alnodor.news.core.model.MajorTeamGsonModel;

public class HomeTeamModel extends BaseModel {
    public MajorTeamGsonModel data;
}
