package com.quaderel.news.model;

/**
 * Holds one boolean, success, which is false on a new instance until it is set.
 */
public class ShopResultModel {
    public boolean success;
}
