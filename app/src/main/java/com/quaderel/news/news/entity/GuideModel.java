/*
 * Response wrapper that adds a GuideDataModel payload to BaseModel.
 */
package com.quaderel.news.news.entity;

import com.quaderel.news.model.BaseModel;

public class GuideModel extends BaseModel {
    public GuideDataModel data;
}
