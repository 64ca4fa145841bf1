/*
 * Plain holder of a title and a description string, with no behavior.
 */
package com.quaderel.news.news.entity;

public class SuccessInfoModel {
    public String title;
    public String desc;
}
