/*
 * Adds an OrderDataModel data field to what BaseModel already holds.
 */
package com.quaderel.news.model;

public class OrderModel extends BaseModel {
    public OrderDataModel data;
}
