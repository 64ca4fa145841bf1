/*
 * Response wrapper that adds a ReadArchiveCoinsDataModel payload to BaseModel.
 */
package com.quaderel.news.news.entity;

import com.quaderel.news.model.BaseModel;

public class ReadArchiveCoinsModel extends BaseModel {
    public ReadArchiveCoinsDataModel data;
}
