/*
 * Response wrapper whose data is a single boolean added on top of BaseModel.
 */
package com.quaderel.news.model;

public class InviteCodeModel extends BaseModel {
    public boolean data;
}
