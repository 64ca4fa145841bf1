/*
 * Response wrapper that adds a GuideGiftDataModel payload to BaseModel.
 */
package com.quaderel.news.news.entity;

import com.quaderel.news.model.BaseModel;

public class GuideGiftModel extends BaseModel {
    public GuideGiftDataModel data;
}
