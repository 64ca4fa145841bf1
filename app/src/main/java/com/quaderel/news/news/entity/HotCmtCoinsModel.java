/*
 * Response wrapper that adds a HotCmtCoinsDataModel payload to BaseModel.
 */
package com.quaderel.news.news.entity;

import com.quaderel.news.model.BaseModel;

public class HotCmtCoinsModel extends BaseModel {
    public HotCmtCoinsDataModel data;
}
