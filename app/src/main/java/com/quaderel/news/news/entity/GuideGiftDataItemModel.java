/*
 * Plain data holder with three public string fields and no behavior.
 */
package com.quaderel.news.news.entity;

public class GuideGiftDataItemModel {
    public String title;
    public String count;
    public String img_icon;
}
