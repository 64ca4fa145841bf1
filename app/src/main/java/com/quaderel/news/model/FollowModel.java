/*
 * Response wrapper that adds one FollowDataModel payload to BaseModel; it has no Parcel support of
 * its own.
 */
package com.quaderel.news.model;

public class FollowModel extends BaseModel {
    public FollowDataModel  data;

}
